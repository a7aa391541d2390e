package com.netease.epay.sdk.wallet.ui;

import android.support.v4.app.Fragment;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.WebViewFragment;

/** The wallet's red packets and coupons: the web page of the account's coupon url ("key_redpaper_url"). */
public class RedPaperActivity extends FragmentLayoutActivity {

    @Override
    public Fragment getFirstFragment() {
        return WebViewFragment.newInstance(true, getIntent().getStringExtra("key_redpaper_url"));
    }
}
