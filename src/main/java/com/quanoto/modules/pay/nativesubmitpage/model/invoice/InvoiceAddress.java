package com.quanoto.modules.pay.nativesubmitpage.model.invoice;

import java.io.Serializable;

/**
 * Invoice address record with plain accessors and no validation. Any field may be null except
 * verifyStatus. There is no equals or hashCode override, so two addresses with identical fields
 * still compare unequal.
 */
public class InvoiceAddress implements Serializable {
    /**
     * Kept fixed so that serialized instances stay readable after field changes. Altering it makes
     * previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -4441736038040722590L;

    private Long id;

    private String name;

    /**
     * The landline is held in three parts (area code, number and extension), and nothing here
     * joins or checks them.
     */
    private String phoneAreaNum;

    private String phoneNum;

    private String phoneExtNum;

    /**
     * mobile and mobileEnc are set independently and neither setter updates the other, so they can
     * disagree unless a caller sets both.
     */
    private String mobile;

    private String mobileEnc;

    /**
     * Each region level keeps a code and a name side by side. Nothing ties them together, so a
     * code can change while the old name stays.
     */
    private String provinceCode;

    private String provinceName;

    private String cityCode;

    private String cityName;

    private String districtCode;

    private String districtName;

    private String streetCode;

    private String streetName;

    private String postCode;

    private String address;

    private String label;

    /**
     * Boxed, so unlike verifyStatus it reads as null when never set.
     */
    private Integer defaultFlag;

    /**
     * A primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int verifyStatus;

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @return the cityCode
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * @return the cityName
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * @return the defaultFlag
     */
    public Integer getDefaultFlag() {
        return defaultFlag;
    }

    /**
     * @return the districtCode
     */
    public String getDistrictCode() {
        return districtCode;
    }

    /**
     * @return the districtName
     */
    public String getDistrictName() {
        return districtName;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @return the mobileEnc
     */
    public String getMobileEnc() {
        return mobileEnc;
    }


    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the phoneAreaNum
     */
    public String getPhoneAreaNum() {
        return phoneAreaNum;
    }

    /**
     * @return the phoneExtNum
     */
    public String getPhoneExtNum() {
        return phoneExtNum;
    }

    /**
     * @return the phoneNum
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * @return the postCode
     */
    public String getPostCode() {
        return postCode;
    }

    /**
     * @return the provinceCode
     */
    public String getProvinceCode() {
        return provinceCode;
    }

    /**
     * @return the provinceName
     */
    public String getProvinceName() {
        return provinceName;
    }

    /**
     * @return the streetCode
     */
    public String getStreetCode() {
        return streetCode;
    }

    /**
     * @return the streetName
     */
    public String getStreetName() {
        return streetName;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @param cityCode the cityCode to set
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * @param cityName the cityName to set
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * @param defaultFlag the defaultFlag to set
     */
    public void setDefaultFlag(Integer defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    /**
     * @param districtCode the districtCode to set
     */
    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    /**
     * @param districtName the districtName to set
     */
    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @param mobileEnc the mobileEnc to set
     */
    public void setMobileEnc(String mobileEnc) {
        this.mobileEnc = mobileEnc;
    }


    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param phoneAreaNum the phoneAreaNum to set
     */
    public void setPhoneAreaNum(String phoneAreaNum) {
        this.phoneAreaNum = phoneAreaNum;
    }

    /**
     * @param phoneExtNum the phoneExtNum to set
     */
    public void setPhoneExtNum(String phoneExtNum) {
        this.phoneExtNum = phoneExtNum;
    }

    /**
     * @param phoneNum the phoneNum to set
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * @param postCode the postCode to set
     */
    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    /**
     * @param provinceCode the provinceCode to set
     */
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    /**
     * @param provinceName the provinceName to set
     */
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * @param streetCode the streetCode to set
     */
    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    /**
     * @param streetName the streetName to set
     */
    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }
}
