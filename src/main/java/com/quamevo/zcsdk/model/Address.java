/*
 * Serializable postal address made of plain string parts, from country down to house and postal
 * code. Each part is private with a getter and setter, and stays null until set; nothing here
 * validates or joins the parts.
 */
package com.quamevo.zcsdk.model;

import java.io.Serializable;

public class Address implements Serializable{
	private String country;
	private String province;
	private String city;
	private String district;
	private String street;
	private String house;
	/**
	 * Held as a string, so leading zeros and letters are kept as given.
	 */
	private String postalCode;

	public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getHouse() {
		return house;
	}
	public void setHouse(String house) {
		this.house = house;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}
	
}
