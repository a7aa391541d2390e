/*
 * Holds the recipient and delivery address of an order. It keeps the name, phone numbers, an id
 * number with its flag, a shipping way, and province, city and district each as a separate code
 * and name. Every accessor stores or returns the value unchanged, so nothing keeps a code
 * consistent with its name. No serialVersionUID is declared, so Java computes a default one from
 * the class shape, and that value changes when the fields change.
 */
package com.quanoto.spring.model.order.detail;

import java.io.Serializable;

public class OrderFormAddress implements Serializable {
	private String addressDetail;
	private String addressId;
	/**
	 * areaCode, mobile, tel and ext are independent strings. None is parsed or checked for format
	 * here.
	 */
	private String areaCode;
	/**
	 * cityCode and cityName are set separately, as are the province and district pairs. Setting a
	 * code leaves the matching name unchanged.
	 */
	private String cityCode;
	private String cityName;
	private String districtCode;
	private String districtName;
	private String ext;
	/**
	 * idNum and idNumVflag are set separately. The flag is false by default and does not change
	 * when idNum is set.
	 */
	private String idNum;
	private boolean idNumVflag;
	private String mobile;
	private String name;
	private String provinceCode;
	private String provinceName;
	/**
	 * shippingWay is an int with no constants in this class and defaults to 0.
	 */
	private int shippingWay;
	private String tel;
	/** The street of the address (the order page's address card shows it between district and detail). */
	public String streetName;

	public String getAddressDetail() {
		return this.addressDetail;
	}

	public String getAddressId() {
		return this.addressId;
	}

	public String getAreaCode() {
		return this.areaCode;
	}

	public String getCityCode() {
		return this.cityCode;
	}

	public String getCityName() {
		return this.cityName;
	}

	public String getDistrictCode() {
		return this.districtCode;
	}

	public String getDistrictName() {
		return this.districtName;
	}

	public String getExt() {
		return this.ext;
	}

	public String getIdNum() {
		return this.idNum;
	}

	public String getMobile() {
		return this.mobile;
	}

	public String getName() {
		return this.name;
	}

	public String getProvinceCode() {
		return this.provinceCode;
	}

	public String getProvinceName() {
		return this.provinceName;
	}

	public int getShippingWay() {
		return this.shippingWay;
	}

	public String getTel() {
		return this.tel;
	}

	public boolean isIdNumVflag() {
		return this.idNumVflag;
	}

	public void setAddressDetail(String addressDetail) {
		this.addressDetail = addressDetail;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	public void setIdNumVflag(boolean idNumVflag) {
		this.idNumVflag = idNumVflag;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setShippingWay(int shippingWay) {
		this.shippingWay = shippingWay;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * The output leaves out areaCode, ext, tel and streetName. Null fields print as the word null.
	 */
	public String toString() {
		return "OrderFormAddress{addressDetail='" + this.addressDetail + '\''
				+ ", addressId='" + this.addressId + '\'' + ", cityCode='"
				+ this.cityCode + '\'' + ", cityName='" + this.cityName + '\''
				+ ", districtCode='" + this.districtCode + '\''
				+ ", districtName='" + this.districtName + '\'' + ", idNum='"
				+ this.idNum + '\'' + ", idNumVflag=" + this.idNumVflag
				+ ", mobile='" + this.mobile + '\'' + ", name='" + this.name
				+ '\'' + ", provinceCode='" + this.provinceCode + '\''
				+ ", provinceName='" + this.provinceName + '\''
				+ ", shippingWay=" + this.shippingWay + '}';
	}
}
