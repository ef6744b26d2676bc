package com.example.jiayouzhan.entity;

/**
 * A navigation entry of the home page; id is the server's sort value, which picks the screen.
 */
public class HomeEntity {
	public int id;
	public String name;
	//图标地址
	public String image;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
