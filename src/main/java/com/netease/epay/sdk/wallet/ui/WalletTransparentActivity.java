/*
 * Reads the channel extra, sends the matching request and, on success, writes the answer into a
 * static WalletDataHolder field before starting the home page, so that page finds its data already
 * set when it is created. Both requests use EntryCallback, whose failure path reports to the
 * "wallet" controller. Either path finishes this screen, leaving only the home page or nothing.
 */
package com.netease.epay.sdk.wallet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.AccountDetail;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.WalletDataHolder;
import com.netease.epay.sdk.wallet.model.CBGAccountDetail;

import org.json.JSONObject;

/**
 * The "wallet" business's entry (no page of its own): loads the wallet's account, the main wallet's
 * (main.htm, channel 0) or the merchant wallet's (channel 1), keeps it in WalletDataHolder and opens
 * that wallet's home page. A failed load ends the business with the server's code.
 */
public class WalletTransparentActivity extends SdkActivity {

    private static final String KEY_CHANNEL = "channel";

    public static void launch(Context context, int channel) {
        Intent intent = new Intent(context, WalletTransparentActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        JSONObject content = new JsonBuilder().build();
        // A missing extra reads as 0, and every value other than 1 takes the main-wallet branch.
        if (getIntent().getIntExtra(KEY_CHANNEL, 0) == 1) {
            LogicUtil.jsonPut(content, "walletType", "CBG_WALLET");
            HttpClient.startRequest("get_merchant_wallet_balance.htm", content, false, this, new EntryCallback<CBGAccountDetail>() {
                @Override
                public void success(FragmentActivity activity, CBGAccountDetail account) {
                    // Stored before open() so the home page can read it as soon as it is created.
                    WalletDataHolder.cbgAccountDetail = account;
                    open(CBGAccountDetailActivity.class);
                }
            }, true);
        } else {
            HttpClient.startRequest("main.htm", content, false, this, new EntryCallback<AccountDetail>() {
                @Override
                public void success(FragmentActivity activity, AccountDetail account) {
                    WalletDataHolder.accountDetail = account;
                    open(AccountDetailActivity.class);
                }
            }, true);
        }
    }

    private void open(Class<? extends Activity> home) {
        startActivity(new Intent(this, home));
        // Finishing here drops this entry screen, so back from the home page does not return to
        // it.
        finish();
    }

    /** A failed load ends the "wallet" business with the server's code and closes this screen. */
    private abstract class EntryCallback<T> extends NetCallback<T> {
        @Override
        public boolean parseFailureBySelf(NewBaseResponse response) {
            BaseController controller = ControllerRouter.getController("wallet");
            // With no controller registered under "wallet", the failure is not reported and only
            // this screen closes.
            if (controller != null) {
                controller.deal(new BaseEvent(response.retcode, response.retdesc, WalletTransparentActivity.this));
            }
            finish();
            return true;
        }
    }
}
