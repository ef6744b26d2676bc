/*
 * Serializable bag of fourteen public string fields with getter and setter pairs. No field is
 * parsed, checked or derived from another, so values such as status, type or bigMoney stay exactly
 * as they were set.
 */
package com.example.jiayouzhan.entity;

import java.io.Serializable;

public class GongGaoEntity implements Serializable {
	public String tiem;
	public String riqi;
	public String xiaoxi;
	public String id;
	public String name;
	public String yiqiang;
	public String jiage;
	public String webview;
	/**
	 * claimStatus, fettle and status are three independent fields, and setting one leaves the
	 * others unchanged.
	 */
	public String claimStatus;
	public String claimId;
	public String type;
	public String fettle;
	public String status;
	/**
	 * Stored as text, so amounts must be parsed before they are compared or added; comparing
	 * strings orders "9" after "10".
	 */
	public String bigMoney;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFettle() {
		return fettle;
	}

	public void setFettle(String fettle) {
		this.fettle = fettle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClaimId() {
		return claimId;
	}

	public void setClaimId(String claimId) {
		this.claimId = claimId;
	}

	public String getBigMoney() {
		return bigMoney;
	}

	public void setBigMoney(String bigMoney) {
		this.bigMoney = bigMoney;
	}

	public String getClaimStatus() {
		return claimStatus;
	}

	public void setClaimStatus(String claimStatus) {
		this.claimStatus = claimStatus;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWebview() {
		return webview;
	}

	public void setWebview(String webview) {
		this.webview = webview;
	}

	public String getJiage() {
		return jiage;
	}

	public void setJiage(String jiage) {
		this.jiage = jiage;
	}

	public String getYiqiang() {
		return yiqiang;
	}

	public void setYiqiang(String yiqiang) {
		this.yiqiang = yiqiang;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getXiaoxi() {
		return xiaoxi;
	}

	public void setXiaoxi(String xiaoxi) {
		this.xiaoxi = xiaoxi;
	}

	public String getRiqi() {
		return riqi;
	}

	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}

	public String getTiem() {
		return tiem;
	}

	public void setTiem(String tiem) {
		this.tiem = tiem;
	}
}
