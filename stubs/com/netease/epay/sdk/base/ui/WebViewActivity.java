// Stand-in for part of the NetEase epay SDK's UI framework, which the tree lacks; written from its
// callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/** A screen that shows one web page (the "url" extra). */
public class WebViewActivity extends FragmentLayoutActivity {

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Fragment getFirstFragment() {
        return WebViewFragment.newInstance(true, false, getIntent().getStringExtra("url"), null, null);
    }
}
