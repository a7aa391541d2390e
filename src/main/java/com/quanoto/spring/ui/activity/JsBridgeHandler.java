package com.quanoto.spring.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.Order;
import com.quanoto.spring.ui.pay.PayPopWindowActivity;
import com.netease.jsbridge.JsMessage;

import org.json.JSONObject;

import java.util.ArrayList;

class JsBridgeHandler extends Handler {
    JsBridgeHandler(ActivityWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            try {
                JsMessage message = (JsMessage) msg.obj;
                Log.d("WebActivity", "method=" + message.method);
                Log.d("WebActivity", "params=" + message.params);
                // 设置H5端分享内容
                if (message.method.equals("shareQuanotoAppMessage")) {
                    JSONObject json = new JSONObject(message.params);
                    activity.shareDesc = json.optString("desc");
                    activity.shareLink = json.optString("link");
                    activity.shareImgUrl = json.optString("img_url");
                    activity.shareTitle = json.optString("title");
                    activity.weiboPost = json.optString("wbpost");

                    // 弹出分享框
                    activity.showShareDialog();
                } else if (message.method.equals("sendShareAppMessage")) {
                    activity.parseShareData(message.params);
                } else if (message.method.equals("shareQuanotoAppTopBtn")) {
                    // 是否显示右上角分享按钮
                    JSONObject json = new JSONObject(message.params);
                    boolean isShow = json.getBoolean("isShow");
                    if (isShow) {
                        activity.findViewById(R.id.web_activity_share_iv).setVisibility(View.VISIBLE);
                    } else {
                        activity.findViewById(R.id.web_activity_share_iv).setVisibility(View.INVISIBLE);
                    }
                } else if (message.method.equals("quanotoUploadFile")) {
                    // 弹出拍照对话框
                    activity.retryCount = message.callbackId;
                    activity.showPhotoDialog();
                } else if (message.method.equals("openOrderConfirm")) {
                    if (StringUtils.isValidText(message.params)) {
                        Intent intent = new Intent(activity, PayPopWindowActivity.class);
                        Order order = new Order();
                        order.setOrderForm(message.params);
                        order.setGoodsList(new ArrayList<>());
                        intent.putExtra("order", order);
                        activity.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("WebActivity", "get share data error=" + e.getMessage());
            }
        }
    }

    final ActivityWebActivity activity;
}
