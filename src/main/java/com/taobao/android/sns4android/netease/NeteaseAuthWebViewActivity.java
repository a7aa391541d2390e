/*
 * Web view screen that finishes the Netease sign-in. It watches navigations for the redirect URI's
 * host and reads the code or error from that URL's query. It reports that result to the listener
 * in CallbackContext, clears the listener and closes. Pressing back reports a cancel instead.
 */
package com.taobao.android.sns4android.netease;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alipay.android.phone.inside.common.util.BundleUtil;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebView;

public class NeteaseAuthWebViewActivity extends WebViewActivity {

    public static final String TAG = "NeteaseAuthWebViewActivity";
    protected String redirectUri = "https://www.alipay.com/webviewbridge";

    static {
        ReportUtil.addClassCallTime(-849917944);
    }

    @Override
    public void loadUrl(String url)
    {
        if(getIntent()!=null)
        {
            // The intent's value replaces the default. If the extra is absent, the field becomes
            // null and checkWebviewBridge then matches nothing.
            redirectUri = getIntent().getStringExtra("redirectUri");
        }
        Uri uri = Uri.parse(url);
        BundleUtil
                .parseQuery(uri.getQuery());
        super.loadUrl(url);
       }

    @Override
    public boolean overrideUrlLoading(WebView view, String url)
    {
        boolean result = false;

        // Only the host is compared, so any path on the redirect host is intercepted. Other URLs
        // return false and load normally.
        if(checkWebviewBridge(url))
        {
            Uri uri = Uri.parse(url);
            Bundle bundle = BundleUtil
                    .parseQuery(uri.getQuery());
            // If there is no query, there is no bundle. An empty bundle makes all three lookups
            // null, which leads to the error branch.
            if(bundle==null)
            {
                bundle = new Bundle();
            }
            String code = bundle.getString("code");
            String errorCode = bundle.getString("error");
            String errorMsg = bundle.getString("error_description");
            if(!TextUtils.isEmpty(code)) {
                if(null != CallbackContext.mGlobalOauthCallback)
                {
                    SNSSignInAccount result1 = new SNSSignInAccount();
                    result1.token = code;
                    result1.snsType = SNSPlatform.PLATFORM_NETEASE.getPlatform();
                    CallbackContext.mGlobalOauthCallback.onSucceed(result1);
                }
            }else {
                if (CallbackContext.mGlobalOauthCallback != null) {
                    int iErrorCode = 0;
                    try {
                        // A missing or non-numeric error value, such as null or a word, fails to
                        // parse and leaves the code at 0.
                        iErrorCode = Integer.parseInt(errorCode);
                    }catch (Exception e)
                    {
                      e.printStackTrace();
                    }
                    CallbackContext.mGlobalOauthCallback.onError(SNSPlatform.PLATFORM_NETEASE.getPlatform(), iErrorCode, errorMsg);
                }
            }

            // The listener is cleared after reporting, so each flow gets one result and a later
            // redirect finds nothing to call.
            CallbackContext.mGlobalOauthCallback = null;
            finish();
            result = true;

        }
        return result;
    }

    public boolean checkWebviewBridge(String url)
    {
        if(TextUtils.isEmpty(redirectUri))
        {
            return false;
        }
        else
        {
            Uri uri = Uri.parse(url);
            String authority = uri.getAuthority();
            String expectedAuthority = Uri.parse(redirectUri).getAuthority();
            boolean result = authority != null && expectedAuthority != null
                    && authority.equalsIgnoreCase(expectedAuthority);
            return result;
        }
    }

    public void onBackHistory()
    {
        // Going back ends the flow as a cancel and clears the listener, just as a handled redirect
        // does.
        if (CallbackContext.mGlobalOauthCallback != null) {
            CallbackContext.mGlobalOauthCallback.onCancel(SNSPlatform.PLATFORM_NETEASE.getPlatform());
        }
        CallbackContext.mGlobalOauthCallback = null;
        finish();
    }
}
