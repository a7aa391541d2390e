/*
 * Receives the Weibo share SDK's result, both when created and when an existing instance gets a
 * new intent. It turns the error code into a toast and a success flag, then reports the outcome in
 * four ways: an event-bus ShareEvent, a broadcast with action com.quanoto.share_action_result, a
 * tracking event and a statistics dot. The share id, link and kind come from preferences, and the
 * activity finishes after reporting.
 */
package com.quanoto.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.model.event.ShareEvent;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 微博分享回调
 */
public class WeiboResultActivity extends BaseActivity implements IWeiboHandler.Response {

    /** the share api. */
    private IWeiboShareAPI shareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_result);

        // The API is created here; onNewIntent depends on this having run first.
        shareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        shareApi.handleWeiboResponse(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a response delivered to an already running instance.
        shareApi.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseRes) {
        Intent intent = new Intent();
        intent.setAction("com.quanoto.share_action_result");
        // Stays false for cancel, failure and any unlisted code, so all of these are reported as
        // unsuccessful.
        boolean shareSuccess = false;
        ShareEvent event = new ShareEvent();
        // 0: ok, 1: cancel, 2: fail
        switch (baseRes.errCode) {
        case 0:

            ToastUtils.show(getResources().getString(R.string.share_success));
            shareSuccess = true;
            break;
        case 1:
            ToastUtils.show(getResources().getString(R.string.share_user_cancel));

            break;
        case 2:
            new StringBuilder().append("on response=").append(baseRes.errMsg);
            ToastUtils.show(getResources().getString(R.string.share_fail));
            break;
        }
        event.setResult(shareSuccess);
        // Reads the share id from preferences, defaulting to 0 when none is stored.
        int shareId = PreferenceUtils.getInt("share_id", 0);
        event.setShareId(shareId);
        HTApplication.getEventBus().post(event);
        intent.putExtra("share_result", shareSuccess);
        intent.putExtra("share_id", shareId);
        sendBroadcast(intent);
        String url = PreferenceUtils.getString("share_link", "");
        // The label tells only success apart from everything else, so errCode 2 also yields the
        // cancel label.
        String event_lable = (shareSuccess ? "分享成功" : "取消分享") + "-微博";
        String category = PreferenceUtils.getString("share_kind", "普通");
        Map<String, String> map = new HashMap<String, String>();
        map.put("分享类型", category);
        TrackUtils.trackEvent("分享结果", event_lable, url, map);

        // Statistics dot that reuses the tracking label as ID and the share kind as nextType.
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        baseDotBuilder.attributeMap.put("actionType", "出现");
        baseDotBuilder.attributeMap.put("ID", event_lable);
        baseDotBuilder.attributeMap.put("nextType", category);

        baseDotBuilder.responseDot("shareResult");

        // Finishing after one response makes the activity a one-shot callback screen.
        finish();
    }

}
