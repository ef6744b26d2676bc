/*
 * Serializable wrapper around one search string, set by the constructor or the setter; toString
 * prints the value in quotes, showing null as 'null'.
 */
package com.example.jiayouzhan.entity;

import java.io.Serializable;

public class SouSuoEntity implements Serializable {
	public String sousuoName;

	public SouSuoEntity(String sousuoName) {
		this.sousuoName = sousuoName;
	}

	public SouSuoEntity() {
	}

	@Override
	public String toString() {
		return "SouSuoEntity{" + "sousuoName='" + sousuoName + '\'' + '}';
	}

	public String getSousuoName() {
		return sousuoName;
	}

	public void setSousuoName(String sousuoName) {
		this.sousuoName = sousuoName;
	}
}
