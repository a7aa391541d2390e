/*
 * Handles JavaScript bridge messages from the web page and applies them to ActivityWebActivity.
 * Only messages whose what is 1000 are handled, and their obj must be a QuanotoJSMessage. The
 * method name picks the action: store the share fields and open the share dialog, pass raw share
 * data to parseShareData, show or hide the top share button, open the photo dialog for an upload,
 * or start an order payment.
 */
package com.quanoto.spring.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.alibaba.fastjson.JSON;
import com.quanoto.modules.webview.manager.WebPayManager;
import com.netease.jsbridge.QuanotoJSMessage;

import org.json.JSONObject;

class JsBridgeHandler extends Handler {
    JsBridgeHandler(ActivityWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            try {
                QuanotoJSMessage message = (QuanotoJSMessage) msg.obj;
                Log.d("WebActivity", "method=" + message.methodName);
                Log.d("WebActivity", "params=" + message.params);
                // 设置H5端分享内容
                if (message.methodName.equals("shareQuanotoAppMessage")) {
                    // optString does not throw for missing keys, so absent share fields become
                    // empty strings instead of ending the handling.
                    JSONObject json = new JSONObject(message.params);
                    activity.shareDesc = json.optString("desc");
                    activity.shareLink = json.optString("link");
                    activity.shareImgUrl = json.optString("img_url");
                    activity.shareTitle = json.optString("title");
                    activity.weiboPost = json.optString("wbpost");

                    // 弹出分享框
                    activity.showShareDialog();
                } else if (message.methodName.equals("sendShareAppMessage")) {
                    activity.parseShareData(message.params);
                } else if (message.methodName.equals("shareQuanotoAppTopBtn")) {
                    // 是否显示右上角分享按钮
                    JSONObject json = new JSONObject(message.params);
                    // getBoolean throws when isShow is missing or not a boolean. The outer catch
                    // then logs the error and the button keeps its current visibility.
                    boolean isShow = json.getBoolean("isShow");
                    if (isShow) {
                        activity.findViewById(R.id.web_activity_share_iv).setVisibility(View.VISIBLE);
                    } else {
                        activity.findViewById(R.id.web_activity_share_iv).setVisibility(View.INVISIBLE);
                    }
                } else if (message.methodName.equals("quanotoUploadFile")) {
                    // 弹出拍照对话框
                    activity.retryCount = message.id;
                    // The message id stored in retryCount just above is what WebUploadCallback
                    // later hands back to webHelper.onCallback, so the reply reaches this request.
                    activity.showPhotoDialog();
                } else if (message.methodName.equals("openOrderConfirm")) {
                    // Payment starts only for non-blank params. The message id goes to
                    // WebPayManager together with the params parsed by fastjson.
                    if (StringUtils.isValidText(message.params)) {
                        new WebPayManager(activity, null).request(message.id, JSON.parseObject(message.params), null);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as malformed params or an obj of the wrong type, is logged and
                // dropped.
                e.printStackTrace();
                Log.d("WebActivity", "get share data error=" + e.getMessage());
            }
        }
    }

    final ActivityWebActivity activity;
}
