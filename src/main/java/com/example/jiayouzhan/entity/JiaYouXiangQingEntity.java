/*
 * Serializable record of nine public string fields, each with a getter and setter. There is no
 * explicit constructor, so every field starts null until it is set.
 */
package com.example.jiayouzhan.entity;

import java.io.Serializable;

public class JiaYouXiangQingEntity  implements Serializable{
public String evaluationState;//评论状态
/**
 * Kept as text, and no arithmetic happens here.
 */
public String jiajian;//加减
public String name;//油枪号
public String youhao;//油号
public String dizhi;//地址
public String riqi;//日期
public String shijian;//时间
/**
 * No unit or format is enforced; whatever string is set is returned unchanged.
 */
public String price;
public  String storeId;
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getEvaluationState() {
		return evaluationState;
	}
	public void setEvaluationState(String evaluationState) {
		this.evaluationState = evaluationState;
	}
	public String getJiajian() {
		return jiajian;
	}
	public void setJiajian(String jiajian) {
		this.jiajian = jiajian;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getYouhao() {
		return youhao;
	}
	public void setYouhao(String youhao) {
		this.youhao = youhao;
	}
	public String getDizhi() {
		return dizhi;
	}
	public void setDizhi(String dizhi) {
		this.dizhi = dizhi;
	}
	public String getRiqi() {
		return riqi;
	}
	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}
	public String getShijian() {
		return shijian;
	}
	public void setShijian(String shijian) {
		this.shijian = shijian;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}

	
}
