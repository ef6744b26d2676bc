/*
 * Holds one public string with a getter and setter; it is not Serializable.
 */
package com.example.jiayouzhan.entity;

public class VerificationCodeEntity {
	public String random;

	public String getRandom() {
		return random;
	}

	public void setRandom(String random) {
		this.random = random;
	}
}
