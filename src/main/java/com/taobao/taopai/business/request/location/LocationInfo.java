/*
 * Serializable place record with POI id, name, address, city name and code, and coordinates kept
 * as strings; type starts as poi unless changed.
 */
package com.taobao.taopai.business.request.location;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LocationInfo implements Serializable {
    public String id;// POI ID
    public String name;
    public String address;
    public String cityName;
    public String cityCode;
    public String latitude;
    public String longitude;
    public String type = "poi"; // 默认poi

    static {
        ReportUtil.addClassCallTime(-372613164);
    }
}
