/*
 * Shows one web page from the intent's "KEY_URL" address, saved across recreation and shown
 * through a WebViewFragment with the shared CreditPayConfig listener and extras; while
 * PaySchemaRedirect's interceptFinish flag is set, closing goes through the redirect.
 */
package com.netease.epay.sdk.creditpay.pay;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.epay.sdk.base.ui.WebViewFragment;
import com.netease.epay.sdk.creditpay.CreditPayBaseActivity;
import com.netease.epay.sdk.creditpay.CreditPayConfig;
import com.netease.epay.sdk.creditpay.PaySchemaRedirect;

public class CreditPayPayActivity extends CreditPayBaseActivity {
    private String url;

    @Override
    public Fragment getFirstFragment() {
        return WebViewFragment
                .newInstance(true, false, url, CreditPayConfig.webFragmentListener, CreditPayConfig.webFragmentExtras);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            url = getIntent().getStringExtra("KEY_URL");
        } else {
            url = savedInstanceState.getString("KEY_URL");
        }
        super.onCreateSdkActivity(savedInstanceState);
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_URL", url);
    }

    private void init() {
    }

    @Override
    public void finish() {
        if (PaySchemaRedirect.getInstance().interceptFinish){
            // Unlike the activation screen, exit gets no error code or message, and super.finish
            // is not reached on this branch.
            PaySchemaRedirect.getInstance().exit(this);
        }else{
            super.finish();
        }
    }

}
