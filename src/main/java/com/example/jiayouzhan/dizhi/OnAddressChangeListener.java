/*
 * Callback that receives a chosen address as three separate strings: province, city and area.
 */
package com.example.jiayouzhan.dizhi;

public interface OnAddressChangeListener {
	public void onAddressChange(String province, String city, String area);
}
