package com.quanoto.spring.model.order.detail;

import java.io.Serializable;

/**
 * The codes are Strings, so leading zeros survive; as an int, "010" would turn into 10. Every
 * field starts as null, except idNumVflag, which starts false, and shippingWay, which starts at 0.
 */
public class OrderFormAddress implements Serializable {
	private String addressDetail;
	private String addressId;
	private String areaCode;
	private String cityCode;
	private String cityName;
	private String districtCode;
	private String districtName;
	private String ext;
	private String idNum;
	private boolean idNumVflag;
	private String mobile;
	private String name;
	private String provinceCode;
	private String provinceName;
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

	/**
	 * This is a primitive boolean with an is-getter, so the bean property is named idNumVflag. A
	 * Boolean wrapper would need a get-prefixed getter for bean tools to find it.
	 */
	public boolean isIdNumVflag() {
		return this.idNumVflag;
	}

	public void setAddressDetail(String paramString) {
		this.addressDetail = paramString;
	}

	public void setAddressId(String paramString) {
		this.addressId = paramString;
	}

	public void setAreaCode(String paramString) {
		this.areaCode = paramString;
	}

	public void setCityCode(String paramString) {
		this.cityCode = paramString;
	}

	public void setCityName(String paramString) {
		this.cityName = paramString;
	}

	public void setDistrictCode(String paramString) {
		this.districtCode = paramString;
	}

	public void setDistrictName(String paramString) {
		this.districtName = paramString;
	}

	public void setExt(String paramString) {
		this.ext = paramString;
	}

	public void setIdNum(String paramString) {
		this.idNum = paramString;
	}

	public void setIdNumVflag(boolean idNumVflag) {
		this.idNumVflag = idNumVflag;
	}

	public void setMobile(String paramString) {
		this.mobile = paramString;
	}

	public void setName(String paramString) {
		this.name = paramString;
	}

	public void setProvinceCode(String paramString) {
		this.provinceCode = paramString;
	}

	public void setProvinceName(String paramString) {
		this.provinceName = paramString;
	}

	public void setShippingWay(int paramInt) {
		this.shippingWay = paramInt;
	}

	public void setTel(String paramString) {
		this.tel = paramString;
	}

	/**
	 * The text includes idNum, mobile and name as stored, so logging this object writes them out
	 * in full. Null Strings print as 'null' in quotes. areaCode, ext and tel are left out.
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
