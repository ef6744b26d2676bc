/*
 * Serializable holder of five public string fields, each with a plain getter and setter; nothing
 * is parsed or checked, so amounts come back exactly as set.
 */
package com.example.jiayouzhan.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and adding or
 * removing a field changes it for stored or sent instances.
 */
public class ChongZhiEntity implements Serializable {
	public String money;
	public String creditMoney;
	public String chongzhi;
	public String zengsong;
	public String id;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}



	public String getCreditMoney() {
		return creditMoney;
	}

	public void setCreditMoney(String creditMoney) {
		this.creditMoney = creditMoney;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZengsong() {
		return zengsong;
	}

	public void setZengsong(String zengsong) {
		this.zengsong = zengsong;
	}

	public String getChongzhi() {
		return chongzhi;
	}

	public void setChongzhi(String chongzhi) {
		this.chongzhi = chongzhi;
	}
}
