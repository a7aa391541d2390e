/*
 * Holds pickup address details, with codes and names for province, city, district and street, plus
 * supported areas, time ranges and logistics companies. parseToContact copies those region fields
 * into a new Contact, and getPCD returns that Contact's region text. Each getPCD call therefore
 * builds a fresh Contact, and later field changes show up in the next call.
 */
package com.quanoto.aftersale.model;

import com.quanoto.modules.address.model.Contact;

import com.quanoto.spring.model.refund.LogisticsCompany;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefundPickUpSingle implements Serializable {
    private static final long serialVersionUID = 4061621820776661419L;
    public String address;
    public List<RefundPickUpArea> allSupportArea;
    public String city;
    public String cityCode;
    public String contact;
    public String contactPhone;
    public String district;
    public String districtCode;
    public ArrayList<TimeRange> expectTimeRange;
    public String logisticsAmount;
    public List<LogisticsCompany> logisticsCompanyList;
    public String postageDesc;
    public String province;
    public String provinceCode;
    public int selectCompanyPos;
    public String street;
    public String streetCode;
    public String alert;

    public String getPCD() {
        return parseToContact().getRegion();
    }

    /**
     * Copies only the region names and codes; address, contact and contactPhone are not carried
     * into the Contact.
     */
    public Contact parseToContact() {
        Contact temp = new Contact();
        temp.setProvinceCode(provinceCode);
        temp.setProvinceName(province);
        temp.setCityCode(cityCode);
        temp.setCityName(city);
        temp.setDistrictCode(districtCode);
        temp.setDistrictName(district);
        temp.streetName = street;
        temp.streetCode = streetCode;
        return temp;
    }
}
