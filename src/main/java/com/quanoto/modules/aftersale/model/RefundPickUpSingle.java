/*
 * Serializable pickup request form holding the contact, phone, province/city/district codes and
 * names, and street address. It also holds the supported area tree, expected time ranges, carrier
 * list and the index of the chosen carrier. parseToContact copies only the three region
 * code-and-name pairs into a new Contact, and getPCD passes that Contact to
 * AddressQuery.formatPcd, so contact, phone and street address never reach the formatted text.
 */
package com.quanoto.modules.aftersale.model;

import com.quanoto.modules.address.AddressQuery;
import com.quanoto.modules.address.model.Contact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 售后上门申请
 */

public class RefundPickUpSingle implements Serializable {
    private static final long serialVersionUID = 4061621820776661419L;
    public String contact;
    public String contactPhone;
    public String alert;
    public String provinceCode;
    public String province;
    public String cityCode;
    public String city;
    public String districtCode;
    public String district;
    public String address;
    //承运商支持的地区
    public List<RefundPickUpArea> allSupportArea;
    public String postageDesc;
    public String logisticsAmount;
    //期望上门时间范围
    public ArrayList<TimeRange> expectTimeRange;
    //物流公司
    public List<LogisticsCompany> logisticsCompanyList;
    //选择的物流公司下标
    public int selectCompanyPos;

    public String getPCD() {
        return AddressQuery.formatPcd(parseToContact());
    }

    public Contact parseToContact() {
        // A fresh Contact is built on each call, so edits to it do not change this object.
        Contact contact = new Contact();
        contact.setProvinceCode(provinceCode);
        contact.setProvinceName(province);
        contact.setCityCode(cityCode);
        contact.setCityName(city);
        contact.setDistrictCode(districtCode);
        contact.setDistrictName(district);
        return contact;
    }
}
