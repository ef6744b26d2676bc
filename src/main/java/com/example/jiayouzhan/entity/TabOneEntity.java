package com.example.jiayouzhan.entity;

/**
 * An order row of the order tabs.
 */
public class TabOneEntity {
	public String name;
	public String time;
	public String price;
	public String number;
	public String amount;
	public String jifen;
}
