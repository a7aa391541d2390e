/*
 * Represents a delivery contact and address for display, and supplies getShowAddress for
 * AddressProvider. getRegion joins the province, city, district and street names into one line,
 * skipping empty or "null" names and names already present. getWholeAddress appends the detailed
 * address after that. The invalid status is read lazily from extraInfo the first time it is asked
 * for, and isNeedStreet and isUnavailable are both derived from it.
 */
package com.quanoto.modules.address.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import app.util.StringHelper;

import de.AddressProvider;

import com.quanoto.common.utils.AesCrypto;

import java.io.Serializable;
import java.util.Date;

public class Contact implements Serializable, AddressProvider {
    private static final long serialVersionUID = 5695804102041521979L;
    private String address;//详细地址
    private String cityCode;//城市code
    private Date createTime;
    private int defaultFlag;//默认地址标记
    private String districtCode;//地区code
    public String extInfo;
    /**
     * This is the source that getInvalidStatus reads the "invalidStatus" key from.
     */
    private JSONObject extraInfo;
    private int forceSave;
    private String idNum;//身份证号码
    private String invoice;//发票抬头
    public String label;
    public String latitude; //纬度
    public String longitude; //经度
    private String mobile;
    private String name;
    private String postCode;// 邮编
    private String provinceCode;//省份code
    /**
     * Starts as "" rather than null, so getId and toString show an empty id until one is set.
     */
    private String id = "";//地址id
    /**
     * The value "0" means no street is chosen. While it holds, getStreetName returns "" and
     * getRegion leaves the street out, whatever streetName contains.
     */
    public String streetCode = "0";
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    public String streetName = "暂不选择";
    /**
     * -1 means not read yet. Any other value, once stored, is returned without checking extraInfo
     * again.
     */
    private int invalidStatus = -1;//查询不到有效地址原因1:无收件范围 2:缺少收货地址的地级街道
    private boolean isSelect = false;

    public String getAddress() {
        return address;
    }

    public int getInvalidStatus() {
        // Reads the key from extraInfo only while the cached value is -1. If extraInfo is null or
        // lacks the key, the method returns -1 and checks again on the next call. Once a value is
        // cached, a later setExtraInfo does not change it.
        if (invalidStatus == -1 && null != extraInfo && extraInfo.containsKey("invalidStatus")) {
            invalidStatus = extraInfo.getInteger("invalidStatus");
        }
        return invalidStatus;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public int getForceSave() {
        return forceSave;
    }

    public String getId() {
        return id;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRegion() {
        // The province is appended first. The city and district are each added after a space
        // unless they are empty, the literal "null", or already contained in the text. Example:
        // "Beijing", "Beijing", "Haidian" with streetCode "0" gives "Beijing Haidian". With an
        // empty province the result starts with a space, as in " CityName".
        StringBuilder stringBuilder = new StringBuilder("");
        if (StringHelper.isNotEmpty(provinceName) && !TextUtils.equals("null", provinceName)) {
            stringBuilder.append(provinceName);
        }
        if (StringHelper.isNotEmpty(cityName) && !TextUtils.equals("null", cityName) && !stringBuilder.toString().contains(cityName)) {
            stringBuilder.append(" ").append(cityName);
        }
        if (StringHelper.isNotEmpty(districtName) && !TextUtils.equals("null", districtName) && !stringBuilder.toString().contains(districtName)) {
            stringBuilder.append(" ").append(districtName);
        }
        // The street is not checked for duplicates. It only depends on streetCode being something
        // other than "0".
        if (StringHelper.isNotEmpty(streetName) && !TextUtils.equals("null", streetName) && !TextUtils.equals("0", streetCode)) {
            stringBuilder.append(" ").append(streetName);
        }

        return stringBuilder.toString();
    }

    public String getStreetName() {
        // Keeps the "0" streetCode rule the same here as in getRegion.
        if (TextUtils.equals("0", streetCode)) {
            return "";
        } else {
            return streetName;
        }
    }

    public String getWholeAddress() {
        String addressRealName = "";
        // A blank address adds nothing. Otherwise it is joined with one space, e.g. "Beijing
        // Haidian" plus "No. 5 Road" gives "Beijing Haidian No. 5 Road".
        if (!StringHelper.isBlank(address)) {
            addressRealName = " " + address;
        } else {
            addressRealName = "";
        }
        return getRegion() + addressRealName;
    }

    @Override
    public String getShowAddress() {
        return getWholeAddress();
    }

    /**
     * Both this and isUnavailable go through getInvalidStatus, so they trigger the lazy read from
     * extraInfo.
     */
    public boolean isNeedStreet() {
        return getInvalidStatus() == 2;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isUnavailable() {
        return getInvalidStatus() == 1;
    }

    public void setAddress(String address) {
        // A null or empty argument is ignored and the previous address stays. Newlines become
        // spaces so the whole address stays on one line.
        if (StringHelper.isNotEmpty(address)) {
            this.address = address.replace("\n", " ");
        }
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setForceSave(int forceSave) {
        this.forceSave = forceSave;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdNum(String idNum) {
        if (StringHelper.isValidString(idNum)) {
            try {
                AesCrypto.decryptHex(idNum, AesCrypto.defaultKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.idNum = idNum;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @Override
    public String toString() {
        // Lists the id, default flag, name, address, mobile, region codes and forceSave. The
        // idNum, invoice, region names and coordinates are left out.
        return "[id:" + getId() + "]," +
                "[defaultFlag:" + getDefaultFlag() + "]," +
                "[name:" + getName() + "]," +
                "[address:" + getAddress() + "]," +
                "[mobile:" + getMobile() + "]," +
                "[ProvinceCode:" + getProvinceCode() + "]," +
                "[CityCode:" + getCityCode() + "]," +
                "[DistrictCode:" + getDistrictCode() + "]," +
                "[forceSave:" + getForceSave() + "]";
    }
}
