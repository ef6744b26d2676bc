package com.example.jiayouzhan.entity;

/**
 * A franchisee shop row (name, image, goods count, rating) or an exchange record row (name,
 * image, points, date, quantity).
 */
public class JiaMenShangEntity {
	public String id;
	public String name;
	public String image;
	//上架商品数，例如 "共上架12个商品"
	public String sp_num;
	//平均评分
	public String pingfen;
	//积分，例如 "100积分"
	public String jifen;
	//日期
	public String riqi;
	//数量
	public String shuliang;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setSp_num(String sp_num) {
		this.sp_num = sp_num;
	}

	public void setPingfen(String pingfen) {
		this.pingfen = pingfen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}

	public void setShuliang(String shuliang) {
		this.shuliang = shuliang;
	}
}
