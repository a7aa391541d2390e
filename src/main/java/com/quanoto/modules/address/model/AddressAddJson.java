package com.quanoto.modules.address.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * The body of an add-or-update address request (AddressApi.saveContact): the contact's fields as
 * the gateway takes them, with flags sent as strings ("0"/"1"). fastjson writes it through the
 * getters and the public fields.
 */
public class AddressAddJson implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String address;
    private String mobile;
    private String defaultFlag;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String forceSave;

    public String streetName;
    public String streetCode;
    public String latitude;
    public String longitude;
    /** Sent when the phone came from the bound-phone hint. */
    public boolean bindUserPhone;
    public String labelId;
    public String labelName;
    /** Limits of a shop's delivery area (force, shopId); only set for shop orders. */
    public JSONObject limitedParam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getForceSave() {
        return forceSave;
    }

    public void setForceSave(String forceSave) {
        this.forceSave = forceSave;
    }
}
