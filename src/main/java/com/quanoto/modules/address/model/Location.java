package com.quanoto.modules.address.model;

import java.io.Serializable;

/**
 * A located place: its region names and codes (province, city, district), street address and
 * coordinates. Passed between screens as the "location_result" extra.
 */
public class Location implements Serializable {

    private static final long serialVersionUID = 1L;

    public String countryName;
    public String provinceName;
    public String provinceCode;
    public String cityName;
    public String cityCode;
    public String districtName;
    public String districtCode;
    public String address;
    public String site;
    public double latitude;
    public double longitude;
    /** True when the place lies in mainland China. */
    public boolean inChina = true;

    public String getCountryName() {
        return countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getAddress() {
        return address;
    }

    public String getSite() {
        return site;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isInChina() {
        return inChina;
    }
}
