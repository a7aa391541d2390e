/*
 * Shows one web view and loads the URL from the "web_activity_url" intent extra, then destroys the
 * web view when the activity is destroyed.
 */
package com.quanoto.modules.webview;

import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MainWVWebActivity extends BaseActivity {
    private WVUCWebView mActivityWeb;

    static {
        ReportUtil.addClassCallTime(793041022);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_wv_web_activity);
        // If the extra is missing, url is null and is passed to loadUrl as it is.
        String url = getIntent().getStringExtra("web_activity_url");
        this.mActivityWeb = (WVUCWebView) findViewById(R.id.main_wv_web_view);
        this.mActivityWeb.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mActivityWeb is only assigned in onCreate, so destroy runs only if that assignment
        // happened.
        if (this.mActivityWeb != null) {
            this.mActivityWeb.destroy();
        }
    }
}
