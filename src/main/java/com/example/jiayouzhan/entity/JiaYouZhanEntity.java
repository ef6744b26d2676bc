/*
 * A plain holder for one station: public fields filled through setters, each setter storing its
 * argument unchanged. lat and lng are numeric coordinates, while juli arrives as ready-to-show
 * text.
 */
package com.example.jiayouzhan.entity;

/**
 * A station of the map screen's list and markers.
 */
public class JiaYouZhanEntity {
	public String id;
	public String name;
	//距离，例如 "距您1.5公里"
	public String juli;
	public String image;
	public String address;
	public double lat;
	public double lng;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
