/*
 * Serializable record of nine public string fields with accessors. The five-argument constructor
 * sets imgPath, newsName, newsPrice, newsML and newsYuanPrice. id, shopId, jifen and
 * pointsDiscountPrice stay null until set, and toString prints only the first five fields.
 */
package com.example.jiayouzhan.entity;

import java.io.Serializable;

public class NewsEntity implements Serializable {
	public String imgPath;
	public String newsName;
	public String newsPrice;
	public String newsML;
	public String newsYuanPrice;
	public String id;
	public String shopId;
	public String jifen;
	/**
	 * Independent of newsPrice and newsYuanPrice; no field is computed from another.
	 */
	public String pointsDiscountPrice;

	public String getPointsDiscountPrice() {
		return pointsDiscountPrice;
	}

	public void setPointsDiscountPrice(String pointsDiscountPrice) {
		this.pointsDiscountPrice = pointsDiscountPrice;
	}

	/**
	 * All parameters are String and are assigned in order, so argument order is the only thing
	 * keeping the fields apart.
	 */
	public NewsEntity(String imgPath, String newsName, String newsPrice, String newsML, String newsYuanPrice) {
		this.imgPath = imgPath;
		this.newsName = newsName;
		this.newsPrice = newsPrice;
		this.newsML = newsML;
		this.newsYuanPrice = newsYuanPrice;
	}

	/**
	 * Leaves all nine fields null.
	 */
	public NewsEntity() {
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// Omits id, shopId, jifen and pointsDiscountPrice, so records that differ only in those
		// fields print alike.
		return "NewsEntity{" + "imgPath='" + imgPath + '\'' + ", newsName='" + newsName + '\'' + ", newsPrice='" + newsPrice + '\'' + ", newsML='" + newsML + '\'' + ", newsYuanPrice='" + newsYuanPrice + '\'' + '}';
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getNewsName() {
		return newsName;
	}

	public void setNewsName(String newsName) {
		this.newsName = newsName;
	}

	public String getNewsPrice() {
		return newsPrice;
	}

	public void setNewsPrice(String newsPrice) {
		this.newsPrice = newsPrice;
	}

	public String getNewsML() {
		return newsML;
	}

	public void setNewsML(String newsML) {
		this.newsML = newsML;
	}

	public String getNewsYuanPrice() {
		return newsYuanPrice;
	}

	public void setNewsYuanPrice(String newsYuanPrice) {
		this.newsYuanPrice = newsYuanPrice;
	}
}
