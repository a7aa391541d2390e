package com.quanoto.spring.service;

import android.app.Activity;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.ui.quanoto.FeedBackActivity;

import java.util.Map;

/**
 * 设置反馈
 */
public class FeedBackApi {

    /**
     * 设置反馈
     *
     * @param param An Map
     */
    public void submitFeedBack(Map<String, String> param, final FeedBackActivity feedBackActivity) {
        submitFeedBack(param, (Activity) feedBackActivity);
    }

    /** Any feedback page: on success it thanks the user and closes. */
    public void submitFeedBack(Map<String, String> param, final Activity feedBackActivity) {
        HttpRequests client = new HttpRequests();

        String url = "http://feedback.example/ft/commentInner.fb";
        client.getString4(url, param, new FeedBackCallback(this, feedBackActivity));
    }
}
