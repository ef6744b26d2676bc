/*
 * Serializable record of three public strings (path, name and price), filled by the three-argument
 * constructor or by setters; toString prints all three in quotes.
 */
package com.example.jiayouzhan.entity;

import java.io.Serializable;

public class TvEntity implements Serializable {
	public String tvPath;
	public String tvName;
	public String tvPrice;

	public TvEntity(String tvPath, String tvName, String tvPrice) {
		this.tvPath = tvPath;
		this.tvName = tvName;
		this.tvPrice = tvPrice;
	}

	/**
	 * Leaves all three fields null, and toString then prints tvPath='null'.
	 */
	public TvEntity() {
	}

	@Override
	public String toString() {
		return "TvEntity{" + "tvPath='" + tvPath + '\'' + ", tvName='" + tvName + '\'' + ", tvPrice='" + tvPrice + '\'' + '}';
	}

	public String getTvPath() {
		return tvPath;
	}

	public void setTvPath(String tvPath) {
		this.tvPath = tvPath;
	}

	public String getTvName() {
		return tvName;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}

	public String getTvPrice() {
		return tvPrice;
	}

	public void setTvPrice(String tvPrice) {
		this.tvPrice = tvPrice;
	}
}
