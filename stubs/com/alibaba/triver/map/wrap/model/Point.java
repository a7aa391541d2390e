// Stand-in for the Triver map component's point model (com.alibaba.triver.map.wrap.model), which the
// tree's map models (Route, MarkerTranslation) and parsers use but do not hold: a latitude/longitude
// pair as the mini app's JSON gives it.
package com.alibaba.triver.map.wrap.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Point implements Serializable {

    @JSONField(name = "latitude")
    private double latitude;

    @JSONField(name = "longitude")
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
