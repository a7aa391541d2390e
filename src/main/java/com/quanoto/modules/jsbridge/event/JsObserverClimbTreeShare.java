/*
 * Shows a ClimbTreeShareDialog over the current top activity. The QR code and report options are
 * turned off, and the dialog is opened through a share popup builder whose ClimbTreeShareCallback
 * holds both the dialog and the H5 params.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.seeding.idea.ClimbTreeShareCallback;
import com.quanoto.modules.seeding.idea.ClimbTreeShareDialog;
import com.quanoto.modules.share.newarch.SharePlatformOptions;

/**
 * 爬树分享：在顶层页面弹出分享弹窗
 */
public class JsObserverClimbTreeShare implements JsObserver {
    @Override
    public String getJsMethod() {
        return null;
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        // The dialog is built with the passed context but anchored to the decor view of
        // ActivityUtils' top activity, so a top activity must exist when this runs.
        ClimbTreeShareDialog shareDialog = new ClimbTreeShareDialog(context, ActivityUtils.getTopActivity().getWindow().getDecorView(), 0);
        shareDialog.setOnDismissListener(() -> {
        });
        shareDialog.shareText = params.getString("");
        shareDialog.showQrCode = false;
        shareDialog.showReport = false;
        shareDialog.show(null, new SharePlatformOptions.SharePopupBuilder().prepareDetails(-1, new ClimbTreeShareCallback(shareDialog, params)));
    }
}
