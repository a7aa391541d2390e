package com.quanoto.spring.ui.quanoto;

import android.os.Handler;
import android.os.Message;

import com.netease.jsbridge.QuanotoJSMessage;

/**
 * The customer-service page's script calls (message 1000, as the web pages' bridge sends them): an
 * upload asks for a picture, whose answer later goes back under the call's id.
 */
class UiHandler extends Handler {
    final CustomServiceActivity activity;

    UiHandler(CustomServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000 && msg.obj instanceof QuanotoJSMessage) {
            QuanotoJSMessage message = (QuanotoJSMessage) msg.obj;
            if ("quanotoUploadFile".equals(message.methodName)) {
                activity.retryCount = message.id;
                CustomServiceActivity.showPhotoDialog(activity);
            }
        }
    }
}
