/*
 * Channel through which the kit asks its host app to run a named network action and to record
 * analytics events.
 */
package com.netease.epay.brick.ocrkit.open;

import android.support.v4.app.FragmentActivity;

import java.util.Map;

/**
 * 提供外部网络请求的通道接口
 */

public interface BizNetCaller {
    void call(FragmentActivity activity, String action, Map params);
    void dataCollect(String category, String eventId, String currentPageName, Map<String,String> params);
}
