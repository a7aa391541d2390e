/*
 * Plain holder for one location fix: latitude and longitude, city and area codes, accuracy, and a
 * LocationService.LocationType value. It is delivered through LocationListener.onLocateSuccess.
 */
package com.taobao.cainiao.service.entity;

import com.taobao.cainiao.service.LocationService;

public class LocationResult {

    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 城市编码
     */
    public String cityCode;
    /**
     * 地区编码
     */
    public String areaCode;
    /**
     * 精度
     */
    public double accuracy;

    /**
     * 定位类型
     */
    public LocationService.LocationType locationType;
}
