/*
 * Prepares a location lookup. start builds a client for the stored context and creates a
 * LocationListenerImpl bound to this helper, then passes that listener and an option carrying the
 * mode and coordinate type to the client. LocationListenerImpl later reads context, locationClient
 * and locationListener from here, which is why those fields are package-visible. Each call to
 * start replaces both references.
 */
package com.quanoto.spring.service;

import android.content.Context;

import com.baidu.location.LocationClientOption;

public class LocationHelper {
    Context context;
    com.baidu.location.s locationClient;
    com.baidu.location.d locationListener;
    // 设置定位参数
    private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Battery_Saving;
    /**
     * Coordinate type name handed to the option in start.
     */
    private String coordType = "gcj02";

    public LocationHelper(Context context) {
        this.context = context;
    }

    public void start() {
        // 定位初始化
        locationClient = new com.baidu.location.s(context);
        locationListener = new LocationListenerImpl(this);
        locationClient.b(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.a(locationMode);// 设置定位模式
        option.a(coordType);// 设置坐标类型
        option.a(true);// 需要地址信息
        locationClient.a(option);
        locationClient.b();
    }
}
