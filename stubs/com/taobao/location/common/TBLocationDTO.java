// Stand-in for the location SDK's location record (com.taobao.location.common): the region codes and
// names, coordinates, address, time and accuracy of a fix.
package com.taobao.location.common;

import java.io.Serializable;

public class TBLocationDTO implements Serializable {
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public String areaCode;
    public String areaName;
    public String longitude;
    public String latitude;
    public String altitude;
    public String address;
    public Long timeStamp;
    public Integer accuracy;
    public String countryCode;
    public String countryName;
}
