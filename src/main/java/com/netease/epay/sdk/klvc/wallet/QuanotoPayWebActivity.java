/*
 * Shows a web page whose address comes from the intent's "url" extra, inside a WebViewFragment.
 * Whenever the activity finishes, it sends a "000000" event to the controller registered as
 * "wallet" so that the wallet flow can continue.
 */
package com.netease.epay.sdk.klvc.wallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.WebViewFragment;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.cardlist.WalletController;

public class QuanotoPayWebActivity extends FragmentLayoutActivity {
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment getFirstFragment() {
        if (this.getIntent() != null) {
            // Stays null if there is no intent or no "url" extra; the null is passed to
            // WebViewFragment as is.
            url = this.getIntent().getStringExtra("url");
        }

        return WebViewFragment.newInstance(true, false, url, null, null);
    }

    @Override
    public void back(View view) {
        super.back(view);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every call to finish(), after the base finish; the cast assumes that the
        // "wallet" key holds a WalletController.
        WalletController ctrl = (WalletController)ControllerRouter.getController("wallet");
        if (ctrl != null) {
            ctrl.deal(new BaseEvent("000000", null, this));
        }
    }
}
