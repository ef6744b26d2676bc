package com.example.jiayouzhan.entity;

/**
 * A category (id and name) of a shop's goods, or a picture (imgPath) of a points commodity.
 */
public class GoodsEntity {
	public String id;
	public String goodsName;
	public String imgPath;

	public void setId(String id) {
		this.id = id;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
}
