/*
 * Serializable record for one gas station listing, holding its name, address, several price
 * strings, distance, staff, a selection flag and two coordinate pairs. Every field except qwer is
 * public, and all 23 have a getter and setter, so direct writes and setter calls change the same
 * state. Prices and distance are text, so any comparison or arithmetic needs parsing by the caller
 * first.
 */
package com.example.jiayouzhan.entity;

import java.io.Serializable;

public class GasEntity implements Serializable {
	/**
	 * The only private field, so it is reachable only through getQwer and setQwer.
	 */
	private String qwer;
	public String id;
	public String youzhanjian;
	public String gasleixing;
	public String gasnum;
	public String gasyoupin;
	public String gasyouhao;
	public String gasqianghao;
	public String gasAddress;//加油站地址
	public String gasName;//加油站名字
	/**
	 * Held as text; Double.parseDouble throws NumberFormatException if this is empty or not
	 * numeric.
	 */
	public String gasPrice;//加油站原价
	public String jiangGasPrice;//加油站优惠价
	public String CNgasPrice;//用户油价
	public String gasDistance;
	public String staffId;
	public String staffName;
	public String pointsDiscountPrice;
	/**
	 * A primitive that defaults to false, and its accessors isSelect and setSelect follow the
	 * JavaBean boolean pattern, so bean-based tools see a property named select.
	 */
	public boolean isSelect;
	/**
	 * Despite its name this is a String, not a boolean, and any flag meaning depends on the text
	 * callers store.
	 */
	public String isNewGas;
	/**
	 * lat/lon and latitude/longitude are independent pairs; setting one pair never updates the
	 * other. Being boxed Doubles, they may be null, and unboxing a null into a double throws
	 * NullPointerException.
	 */
	public Double lat;
	public Double lon;
	public Double latitude;
	public Double longitude;

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getIsNewGas() {
		return isNewGas;
	}

	public void setIsNewGas(String isNewGas) {
		this.isNewGas = isNewGas;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getPointsDiscountPrice() {
		return pointsDiscountPrice;
	}

	public void setPointsDiscountPrice(String pointsDiscountPrice) {
		this.pointsDiscountPrice = pointsDiscountPrice;
	}

	public String getQwer() {
		return qwer;
	}

	public void setQwer(String qwer) {
		this.qwer = qwer;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getYouzhanjian() {
		return youzhanjian;
	}

	public void setYouzhanjian(String youzhanjian) {
		this.youzhanjian = youzhanjian;
	}

	public String getGasleixing() {
		return gasleixing;
	}

	public void setGasleixing(String gasleixing) {
		this.gasleixing = gasleixing;
	}

	public String getGasnum() {
		return gasnum;
	}

	public void setGasnum(String gasnum) {
		this.gasnum = gasnum;
	}

	public String getGasyoupin() {
		return gasyoupin;
	}

	public void setGasyoupin(String gasyoupin) {
		this.gasyoupin = gasyoupin;
	}

	public String getGasyouhao() {
		return gasyouhao;
	}

	public void setGasyouhao(String gasyouhao) {
		this.gasyouhao = gasyouhao;
	}

	public String getGasqianghao() {
		return gasqianghao;
	}

	public void setGasqianghao(String gasqianghao) {
		this.gasqianghao = gasqianghao;
	}

	public String getGasAddress() {
		return gasAddress;
	}

	public void setGasAddress(String gasAddress) {
		this.gasAddress = gasAddress;
	}

	public String getGasName() {
		return gasName;
	}

	public void setGasName(String gasName) {
		this.gasName = gasName;
	}

	public String getGasPrice() {
		return gasPrice;
	}

	public void setGasPrice(String gasPrice) {
		this.gasPrice = gasPrice;
	}

	public String getJiangGasPrice() {
		return jiangGasPrice;
	}

	public void setJiangGasPrice(String jiangGasPrice) {
		this.jiangGasPrice = jiangGasPrice;
	}

	public String getCNgasPrice() {
		return CNgasPrice;
	}

	public void setCNgasPrice(String CNgasPrice) {
		this.CNgasPrice = CNgasPrice;
	}

	public String getGasDistance() {
		return gasDistance;
	}

	public void setGasDistance(String gasDistance) {
		this.gasDistance = gasDistance;
	}
}
