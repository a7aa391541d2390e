/*
 * Declares the operations a home page view exposes: lifecycle and visibility control, rendering
 * JSON data, binding a RelativeLayout top view, and reporting and setting scroll offsets.
 */
package com.quanoto.modules.main.controller;

import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

public interface HomeDynamicView {
    void init();

    void show();

    void hide();

    void onPause();

    void onResume();

    void release();

    void renderData(JSONObject jsondata);

    void bindTopView(RelativeLayout topView);

    boolean isShowing();

    int getScrollOffset();

    void refresh();

    void setHeaderOffset(int headerHeight);
}
