/*
 * Receives the activity results of the QQ and Weibo login flows. onCreate caches the QQ listener
 * from the NEOauth singleton. onActivityResult hands every result first to Tencent with that
 * listener, then to the current Weibo SSO handler. NEOauth.createInstance must have succeeded
 * before this activity starts, or getInstance() returns null and onCreate throws.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.core.util.activity.ActivityHelper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class OauthActivity extends Activity {
    private static IUiListener qqListener;
    private static SsoHandler sinaSsoHandler;

    private static final String TAG;

    static {
        ReportUtil.addClassCallTime(-1165677412);
        TAG = OauthActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.beforeCreate(this);
        super.onCreate(savedInstanceState);
        qqListener = NEOauth.getInstance().getQQListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // The listener is null only if NEOauth returned none; then the QQ step is skipped.
        if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, qqListener);
            OauthLog.debug(TAG, "3333");
        }

        // Read again on every result because NEOauth builds a new handler for each Weibo request.
        sinaSsoHandler = NEOauth.getInstance().getSinaSSOHandler();
        if (sinaSsoHandler != null) {
            OauthLog.debug(TAG, "2222");
            sinaSsoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
    }
}
