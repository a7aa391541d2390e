/*
 * Starts the Netease OAuth authorization-code flow. auth stores the listener in CallbackContext,
 * builds the authorize URL and opens NeteaseAuthWebViewActivity, which later reports the result to
 * that stored listener. Only one flow is tracked at a time, because a new call overwrites the
 * shared static listener.
 */
package com.taobao.android.sns4android.netease;

import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NeteaseAuth {

    static {
        ReportUtil.addClassCallTime(-365180384);
    }

    public static void auth(String appKey, String redirectUri, SNSSignInListener callback) {
        // When a listener is given, an empty app key or redirect URI is reported as error code -1
        // with an empty message.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(redirectUri)) {
            if (null != callback) {
                callback.onError(SNSPlatform.PLATFORM_NETEASE.getPlatform(), -1, "");
                return;
            }
        }

        CallbackContext.mGlobalOauthCallback = callback;
        String url = "https://reg.163.com/open/oauth2/authorize.do?response_type=code" + "&client_id=" + appKey + "&redirect_uri=" + redirectUri;
        Intent intent = new Intent();
        intent.putExtra("UrlKey", url);
        intent.putExtra("redirectUri",redirectUri);
        intent.setClass(DataProviderFactory.getApplicationContext() , NeteaseAuthWebViewActivity.class);
        // A new task is needed because the activity is started from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DataProviderFactory.getApplicationContext().startActivity(intent);

    }
}
