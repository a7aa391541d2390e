/*
 * Hosts a web-view fragment for the URL passed in the launching Intent's "url" extra.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.WebViewFragment;

public class WebViewActivity extends FragmentLayoutActivity {

    private String url;

    @Nullable
    @Override
    public Fragment getFirstFragment() {
        return WebViewFragment.newInstance(true, url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The URL is read only on a fresh start, and before super.onCreate, so any
        // getFirstFragment call made from there already sees it. On a restore, url stays null.
        if (savedInstanceState == null) {
            url = getIntent().getStringExtra("url");
        }

        super.onCreate(savedInstanceState);
    }


}
