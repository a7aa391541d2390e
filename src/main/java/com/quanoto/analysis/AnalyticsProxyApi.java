package com.quanoto.analysis;

import java.util.Map;

/**
 * The analytics calls a page makes: clicks and shows by spm C and D, requests by spm C and api
 * name, and extra page values that every later event carries.
 */
public interface AnalyticsProxyApi {

    void putAdditionPageValue(AdditionalPageValues params);

    void click(String spmC, String spmD);

    void click(String spmC, String spmD, Map<String, String> params, Map<String, String> extras);

    void net(String spmC, String apiName);

    void net(String spmC, String apiName, Map<String, String> params, Map<String, String> result);

    void show(String spmC, String spmD);

    void show(String spmC, String spmD, Map<String, String> params, Map<String, String> extras);
}
