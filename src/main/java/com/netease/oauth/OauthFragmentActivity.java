/*
 * Sends activity results that return to this fragment activity on to the QQ listener and the Sina
 * SSO handler held by NEOauth. The QQ listener is read once in onCreate, while the Sina handler is
 * read again on each result. Both are kept in static fields, so every instance of the activity
 * shares them.
 */
package com.netease.oauth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class OauthFragmentActivity extends FragmentActivity {

    static {
        ReportUtil.addClassCallTime(-154450420);
    }

    private static final String logTag = OauthActivity.class.getSimpleName();
    private static SsoHandler sinaSsoHandler;

    private static IUiListener qqListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qqListener = NEOauth.getInstance().getQQListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (qqListener != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
            OauthLog.debug(logTag, "3333");
        }
        // Reading the handler here rather than in onCreate means the callback goes to whichever
        // Sina handler NEOauth holds when the result arrives.
        sinaSsoHandler = NEOauth.getInstance().getSinaSSOHandler();
        if (sinaSsoHandler != null) {
            OauthLog.debug(logTag, "2222");
            sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
