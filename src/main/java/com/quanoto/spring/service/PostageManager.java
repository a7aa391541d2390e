/*
 * Asks the server for postage to the user's saved location for a given postage value. fetchPostage
 * reads the location name from shared preferences, maps it to a city code through AddressDatabase
 * and calls requestPostage. PostageCallback then posts the reply to the event bus, so nothing is
 * returned to the caller.
 */
package com.quanoto.spring.service;

import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.Logger;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.ui.address.AddressDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 计算各个城市邮费
 *
 */
public class PostageManager {
    private void requestPostage(final String cityCode, final String postage) {
        final HttpRequests httpRequests = new HttpRequests();
        // The postage value is appended to the request path, while the fifth argument keeps the
        // fixed prefix without it.
        final String apiPath = "/api/postage/" + postage;
        final Map<String, String> params = new HashMap<String, String>();
        params.put("cityCode", cityCode);
        httpRequests.getWithHeaders("https://api.shop.example", apiPath,
                                    params,
                                    RequestHeaders.buildCommonHeaders(),
                                    "/api/postage/",
                                    new PostageCallback(PostageManager.this));
    }

    /**
     * 请求邮费
     */
    public void fetchPostage(final String postage) {
        final AddressDatabase ad = new AddressDatabase(HTApplication.getInstance().getApplicationContext());
        // When no Location preference is saved, the default 全国 is looked up in AddressDatabase the
        // same way as any stored name.
        final String location = SpUtils.getString(HTApplication
        .getInstance()
        .getApplicationContext(), "Location", "全国");
        final String cityCode = ad.getCityCode(location);
        Logger.debug("bdLocation.getCityCode():" + cityCode);
        requestPostage(cityCode, postage);
    }
}
