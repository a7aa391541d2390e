/*
 * Web view activity that changes its opening transition and sends a broadcast once a page has
 * fully finished. getNoAnimWebIntent chooses between this class and NoAnimMainWebViewActivity,
 * depending on WebviewUtils.useMainWebView().
 */
package com.quanoto.modules.personalcenter.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.quanoto.R;
import com.quanoto.modules.webview.WebviewActivity;
import com.quanoto.modules.webview.utils.WebviewUtils;

public class NoAnimWebViewActivity extends WebviewActivity {
    /**
     * Action string of the broadcast sent from onPageReallyFinish. Receivers that register for it
     * hear when a page has finished.
     */
    public static final String QUANOTO_WEBVIEW_ACTION = "com.quanoto.WEBVIEW_FINISH";

    /**
     * Returns an intent with no extras, so the caller adds whatever the page needs.
     */
    public static Intent getNoAnimWebIntent(Context context) {
        if (WebviewUtils.useMainWebView()) {
            return new Intent(context, NoAnimMainWebViewActivity.class);
        }
        return new Intent(context, NoAnimWebViewActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate. The enter animation of 0 means the new screen gets no
        // enter animation, and the previous screen plays activity_open_exit.
        overridePendingTransition(0, R.anim.activity_open_exit);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPageFinished(WebView view, int progress) {
        super.onPageFinished(view, progress);
    }

    @Override
    public void onPageReallyFinish(WebView view, String finishTitle) {
        super.onPageReallyFinish(view, finishTitle);
        // Sent as an implicit broadcast after the parent's finish handling has run.
        sendBroadcast(new Intent((QUANOTO_WEBVIEW_ACTION)));
    }
}
