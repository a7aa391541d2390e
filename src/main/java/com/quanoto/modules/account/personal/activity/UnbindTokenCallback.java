/*
 * First stage of an unbind, called with the server's response to the UCC token request started by
 * AccountManageActivity.unbind. A token error is monitored with the "getApplyToken:" prefix, hides
 * the loading view and is toasted. On success, the token is installed as the UCC data provider and
 * UccService.unbind is called for the stored platform, with an UnbindResultCallback that reads
 * this object's fields to report the outcome.
 */
package com.quanoto.modules.account.personal.activity;

import android.view.View;

import com.ali.user.mobile.info.AppInfo;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.ucc.UccService;
import com.quanoto.modules.account.personal.model.BindUccToken;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.TrackHelper;

import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class UnbindTokenCallback implements QuanotoRequestEngine.ResponseCallback<BindUccToken> {
    /**
     * Read by UnbindResultCallback after the SDK answers, so these fields must stay set for the
     * whole unbind.
     */
    public final AccountManageActivity activity;
    public final String platform;
    public final String successMessage;

    public UnbindTokenCallback(AccountManageActivity activity, String platform, String successMessage) {
        this.activity = activity;
        this.platform = platform;
        this.successMessage = successMessage;
    }

    @Override
    public void onError(int errorCode, String errorMsg, final Object errorBean) {
        TrackHelper.sendMonitor(activity, "unbind", "unbind", platform, errorCode + "", "getApplyToken:" + errorMsg, false);
        activity.mLoadingView.setVisibility(View.GONE);
        ToastUtils.showTextToast(errorMsg);
    }

    @Override
    public void onSuccess2(BindUccToken data) {
        final String token = data.getUccUserToken();
        // Every later token request from the SDK gets this token, until another bind or unbind
        // replaces the provider.
        AliMemberSDK.getService(UccService.class).setUccDataProvider((s, memberCallback) -> {
            memberCallback.onSuccess(token);
        });
        Map<String, String> extripMap = new HashMap<String, String>();
        extripMap.put("sdkVersion", AppInfo.getInstance().getSdkVersion());
        AliMemberSDK.getService(UccService.class).unbind(platform,
                extripMap, new UnbindResultCallback(UnbindTokenCallback.this));
    }
}
