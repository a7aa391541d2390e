/*
 * Holds one address record as ten string fields, each reached only through its getter and setter.
 * Setters store values unchanged, so null, empty or unformatted input is kept exactly as given.
 */
package com.quanoto.modules.address.model;

import java.io.Serializable;

public class AddressEntity implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize into this
     * class.
     */
    private static final long serialVersionUID = 8868547502482704227L;
    private String addressDetail;
    private String addressId;
    private String cityCode;
    private String districtCode;
    /**
     * Unlike AddressList.encryptIdNum, nothing here runs the value through AesCrypto, so the field
     * holds whatever form the caller supplies.
     */
    private String idNum;
    private String invoice;
    private String mobile;
    private String name;
    private String postcode;
    private String provinceCode;

    public String getAddressDetail() {
        return this.addressDetail;
    }

    public String getAddressId() {
        return this.addressId;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getDistrictCode() {
        return this.districtCode;
    }

    public String getIdNum() {
        return this.idNum;
    }

    public String getInvoice() {
        return this.invoice;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public String getProvinceCode() {
        return this.provinceCode;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
