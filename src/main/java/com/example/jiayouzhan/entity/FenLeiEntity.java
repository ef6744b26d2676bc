package com.example.jiayouzhan.entity;

/**
 * One commodity row of a shop's or category's goods list (FenLeiRecycleAdapter).
 */
public class FenLeiEntity {
	//商品id
	public String id;
	//店铺id
	public String shopId;
	public String sp_image;
	public String sp_name;
	//积分可抵，例如 "/积分抵￥5"
	public String sp_jifendi;
	//现价
	public String sp_xianjia;
	//原价
	public String sp_yuanjia;
	//"自营" 或 "加盟"
	public String sp_ziying;

	public void setId(String id) {
		this.id = id;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setSp_image(String sp_image) {
		this.sp_image = sp_image;
	}

	public void setSp_name(String sp_name) {
		this.sp_name = sp_name;
	}

	public void setSp_jifendi(String sp_jifendi) {
		this.sp_jifendi = sp_jifendi;
	}

	public void setSp_xianjia(String sp_xianjia) {
		this.sp_xianjia = sp_xianjia;
	}

	public void setSp_yuanjia(String sp_yuanjia) {
		this.sp_yuanjia = sp_yuanjia;
	}

	public void setSp_ziying(String sp_ziying) {
		this.sp_ziying = sp_ziying;
	}
}
