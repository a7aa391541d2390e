/*
 * Serializable location record for a video. It holds an id, a detail description, country,
 * province and city names each with an English counterpart, a foreignState int, four display
 * strings, an scmInfo string and an aggregation jump URL. Every field goes through a plain setter
 * and getter with no checks or conversions, so strings stay null and foreignState stays 0 until
 * set. Display strings such as locationShow and locationShowWithDesc are stored on their own, not
 * built from the other fields.
 */
package com.quanoto.modules.seeding.video.model;

import java.io.Serializable;

/**
 * 视频定位模型类
 */
public class VideoLocationVo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class, as
     * long as this value is kept.
     */
    private static final long serialVersionUID = 1515942891708786132L;
    /**
     * 定位详细信息
     */
    private String desc;
    /**
     * 定位Id
     */
    private String id;
    /**
     * 定位-国
     */
    private String country;
    /**
     * Each English name sits beside its local counterpart; every pair is set separately and
     * nothing keeps the two in step.
     */
    private String countryEn;
    /**
     * 定位-省
     */
    private String province;
    private String provinceEn;

    /**
     * The only numeric field; it reads as 0 when never set, which callers cannot tell apart from
     * an explicit 0.
     */
    private int foreignState;
    /**
     * 定位-市
     */
    private String city;
    private String cityEn;

    /**
     * These four display strings are supplied from outside; no getter composes them from city,
     * province or desc.
     */
    private String locationShow;
    private String locationShowWithDesc;
    private String hotColumnShow;
    private String searchListShow;

    /**
     * Passed through unchanged, like every other field.
     */
    private String scmInfo;
    private String aggregationJumpUrl;

    public String getAggregationJumpUrl() {
        return aggregationJumpUrl;
    }

    public String getCity() {
        return city;
    }

    public String getCityEn() {
        return cityEn;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryEn() {
        return countryEn;
    }

    public String getDesc() {
        return desc;
    }

    public int getForeignState() {
        return foreignState;
    }

    public String getHotColumnShow() {
        return hotColumnShow;
    }

    public String getId() {
        return id;
    }

    public String getLocationShow() {
        return locationShow;
    }

    public String getLocationShowWithDesc() {
        return locationShowWithDesc;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceEn() {
        return provinceEn;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public String getSearchListShow() {
        return searchListShow;
    }

    public void setAggregationJumpUrl(String aggregationJumpUrl) {
        this.aggregationJumpUrl = aggregationJumpUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityEn(String cityEn) {
        this.cityEn = cityEn;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryEn(String countryEn) {
        this.countryEn = countryEn;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setForeignState(int foreignState) {
        this.foreignState = foreignState;
    }

    public void setHotColumnShow(String hotColumnShow) {
        this.hotColumnShow = hotColumnShow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocationShow(String locationShow) {
        this.locationShow = locationShow;
    }

    public void setLocationShowWithDesc(String locationShowWithDesc) {
        this.locationShowWithDesc = locationShowWithDesc;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceEn(String provinceEn) {
        this.provinceEn = provinceEn;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setSearchListShow(String searchListShow) {
        this.searchListShow = searchListShow;
    }
}
