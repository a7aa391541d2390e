package com.quanoto.modules.goodsdetail.dot;

import com.quanoto.analysis.AdditionalPageValues;
import com.quanoto.analysis.AnalysisManager;
import com.quanoto.analysis.AnalyticsProxyApi;
import com.quanoto.analysis.DefaultAnalysisProxy;

import java.util.Map;

/**
 * The click / net / show events and page values of the goods page (its base page here is no
 * analysis page of its own), sent through the default analysis session.
 */
public class PageAnalysis {

    /** Fills the page values map given to it and returns it. */
    public interface PageValuesFiller {
        Map<String, String> fill(Map<String, String> map);
    }

    private static AnalyticsProxyApi proxy() {
        return new DefaultAnalysisProxy(AnalysisManager.getInstance().getDefaultSession());
    }

    public static void putAdditionPageValue(PageValuesFiller filler) {
        AdditionalPageValues values = new AdditionalPageValues();
        filler.fill(values);
        proxy().putAdditionPageValue(values);
    }

    public static void click(String spmC, String spmD) {
        proxy().click(spmC, spmD);
    }

    public static void click(String spmC, String spmD, Map<String, String> params, Map<String, String> extras) {
        proxy().click(spmC, spmD, params, extras);
    }

    public static void net(String spmC, String apiName, Map<String, String> params, Map<String, String> result) {
        proxy().net(spmC, apiName, params, result);
    }

    public static void show(String spmC, String spmD) {
        proxy().show(spmC, spmD);
    }
}
