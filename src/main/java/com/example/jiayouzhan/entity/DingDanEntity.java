/*
 * Serializable record of seven public string fields. It is filled either all at once through the
 * seven-argument constructor or field by field after the no-argument constructor. toString lists
 * every field by name.
 */
package com.example.jiayouzhan.entity;

import java.io.Serializable;

public class DingDanEntity implements Serializable {
	public String DingImage;
	public String DingPhone;
	public String DingPinPai;
	public String DingRiQi;
	public String DingTiem;
	public String DingPrice;
	public String DingJieSheng;

	/**
	 * Assigns arguments in declaration order; since all seven are String, swapping two arguments
	 * still compiles and silently stores values in the wrong fields.
	 */
	public DingDanEntity(String dingImage, String dingPhone, String dingPinPai,
			String dingRiQi, String dingTiem, String dingPrice,
			String dingJieSheng) {
		DingImage = dingImage;
		DingPhone = dingPhone;
		DingPinPai = dingPinPai;
		DingRiQi = dingRiQi;
		DingTiem = dingTiem;
		DingPrice = dingPrice;
		DingJieSheng = dingJieSheng;
	}

	/**
	 * Leaves every field null until a setter or direct assignment fills it.
	 */
	public DingDanEntity() {
	}

	@Override
	public String toString() {
		// Wraps each value in single quotes, so an empty field prints as '' and an unset one as
		// 'null', which tells the two cases apart in logs.
		return "DingDanEntity{" + "DingImage='" + DingImage + '\'' + ", DingPhone='" + DingPhone + '\'' + ", DingPinPai='" + DingPinPai + '\'' + ", DingRiQi='" + DingRiQi + '\'' + ", DingTiem='" + DingTiem + '\'' + ", DingPrice='" + DingPrice + '\'' + ", DingJieSheng='" + DingJieSheng + '\'' + '}';
	}

	public String getDingImage() {
		return DingImage;
	}

	/**
	 * Setters assign directly with no trimming or validation, and writing the public field does
	 * the same.
	 */
	public void setDingImage(String dingImage) {
		DingImage = dingImage;
	}

	public String getDingPhone() {
		return DingPhone;
	}

	public void setDingPhone(String dingPhone) {
		DingPhone = dingPhone;
	}

	public String getDingPinPai() {
		return DingPinPai;
	}

	public void setDingPinPai(String dingPinPai) {
		DingPinPai = dingPinPai;
	}

	public String getDingRiQi() {
		return DingRiQi;
	}

	public void setDingRiQi(String dingRiQi) {
		DingRiQi = dingRiQi;
	}

	public String getDingTiem() {
		return DingTiem;
	}

	public void setDingTiem(String dingTiem) {
		DingTiem = dingTiem;
	}

	public String getDingPrice() {
		return DingPrice;
	}

	public void setDingPrice(String dingPrice) {
		DingPrice = dingPrice;
	}

	public String getDingJieSheng() {
		return DingJieSheng;
	}

	public void setDingJieSheng(String dingJieSheng) {
		DingJieSheng = dingJieSheng;
	}
}
