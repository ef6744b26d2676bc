/*
 * Serializable record of eleven public string fields with accessors. The seven-argument
 * constructor fills image, name, distance, star count, title, review count and rating, while id,
 * shopid, shopMaxPrice and pointsDiscountPrice stay null until their setters run. toString also
 * reports only those seven, so the four later fields never appear in its output.
 */
package com.example.jiayouzhan.entity;

import java.io.Serializable;

public class GuanZhuDianEntity implements Serializable {
	public String dianpu_img;
	public String dianpu_name;
	public String dianpu_num;//距离
	/**
	 * Kept as a string, so a caller needing a count must parse it, and Integer.parseInt throws
	 * NumberFormatException on an empty or non-numeric value.
	 */
	public String dianpu_xingji;//显示星的个数
	public String dianpu_biaoti;//标题
	public String dianpu_pingjia_num;//评价数
	public String dianpu_haopinglv;
	public String dianpu_id;
	public String dianpu_shopid;
	/**
	 * Both prices are text, and the difference between them can only be found after each is
	 * parsed.
	 */
	public String dianpu_shopMaxPrice;//原价
	public String dianpu_pointsDiscountPrice;//新价格


	/**
	 * Assigns the seven arguments in order; all are String, so a misplaced argument compiles
	 * without complaint.
	 */
	public GuanZhuDianEntity(String dianpu_img, String dianpu_name, String dianpu_num, String dianpu_xingji, String dianpu_biaoti, String dianpu_pingjia_num, String dianpu_haopinglv) {
		this.dianpu_img = dianpu_img;
		this.dianpu_name = dianpu_name;
		this.dianpu_num = dianpu_num;
		this.dianpu_xingji = dianpu_xingji;
		this.dianpu_biaoti = dianpu_biaoti;
		this.dianpu_pingjia_num = dianpu_pingjia_num;
		this.dianpu_haopinglv = dianpu_haopinglv;
	}

	/**
	 * Leaves all eleven fields null.
	 */
	public GuanZhuDianEntity() {
	}

	@Override
	public String toString() {
		// Two objects that differ only in id, shopid or the two prices produce identical strings
		// here.
		return "GuanZhuDianEntity{" + "dianpu_img='" + dianpu_img + '\'' + ", dianpu_name='" + dianpu_name + '\'' + ", dianpu_num='" + dianpu_num + '\'' + ", dianpu_xingji='" + dianpu_xingji + '\'' + ", dianpu_biaoti='" + dianpu_biaoti + '\'' + ", dianpu_pingjia_num='" + dianpu_pingjia_num + '\'' + ", dianpu_haopinglv='" + dianpu_haopinglv + '\'' + '}';
	}

	public String getDianpu_shopid() {
		return dianpu_shopid;
	}

	public void setDianpu_shopid(String dianpu_shopid) {
		this.dianpu_shopid = dianpu_shopid;
	}

	public String getDianpu_id() {
		return dianpu_id;
	}

	public void setDianpu_id(String dianpu_id) {
		this.dianpu_id = dianpu_id;
	}

	public String getDianpu_shopMaxPrice() {
		return dianpu_shopMaxPrice;
	}

	public void setDianpu_shopMaxPrice(String dianpu_shopMaxPrice) {
		this.dianpu_shopMaxPrice = dianpu_shopMaxPrice;
	}

	public String getDianpu_pointsDiscountPrice() {
		return dianpu_pointsDiscountPrice;
	}

	public void setDianpu_pointsDiscountPrice(String dianpu_pointsDiscountPrice) {
		this.dianpu_pointsDiscountPrice = dianpu_pointsDiscountPrice;
	}

	public String getDianpu_img() {
		return dianpu_img;
	}

	public void setDianpu_img(String dianpu_img) {
		this.dianpu_img = dianpu_img;
	}

	public String getDianpu_name() {
		return dianpu_name;
	}

	public void setDianpu_name(String dianpu_name) {
		this.dianpu_name = dianpu_name;
	}

	public String getDianpu_num() {
		return dianpu_num;
	}

	public void setDianpu_num(String dianpu_num) {
		this.dianpu_num = dianpu_num;
	}

	public String getDianpu_xingji() {
		return dianpu_xingji;
	}

	public void setDianpu_xingji(String dianpu_xingji) {
		this.dianpu_xingji = dianpu_xingji;
	}

	public String getDianpu_biaoti() {
		return dianpu_biaoti;
	}

	public void setDianpu_biaoti(String dianpu_biaoti) {
		this.dianpu_biaoti = dianpu_biaoti;
	}

	public String getDianpu_pingjia_num() {
		return dianpu_pingjia_num;
	}

	public void setDianpu_pingjia_num(String dianpu_pingjia_num) {
		this.dianpu_pingjia_num = dianpu_pingjia_num;
	}

	public String getDianpu_haopinglv() {
		return dianpu_haopinglv;
	}

	public void setDianpu_haopinglv(String dianpu_haopinglv) {
		this.dianpu_haopinglv = dianpu_haopinglv;
	}
}
