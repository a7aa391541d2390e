/*
 * Phone verification screen that reuses BindPhoneActivity's SMS flow under a different title and
 * button label. After the SMS code is verified, it fetches the bound-account state and either
 * hands over to SelectMainAccountActivity or confirms the upgrade itself with a dialog.
 */
package com.quanoto.modules.account.personal.activity;

import android.content.Context;

import com.quanoto.account.R;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.base.util.StringUtils;
import app.account.bind.AccountBindApi;
import app.account.bind.AccountBindApi.AccountBindCallback;
import com.quanoto.modules.account.common.dialog.AccountDialogs;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VerifyUpgradePhoneActivity extends BindPhoneActivity {
    static {
        ReportUtil.addClassCallTime(550493604);
    }

    public static void launchActivity(Context context) {
        // With no origin, the parent launcher is given null for both the origin and the last
        // argument.
        launchActivity(context, VerifyUpgradePhoneActivity.class, null, null);
    }

    public static void launchActivity(Context context, String from) {
        launchActivity(context, VerifyUpgradePhoneActivity.class, from, null);
    }

    @Override
    public void initData() {
        // Runs after the parent's initData, so these texts replace the ones the parent set.
        super.initData();
        mTitleLayout.setTitleText(getString(R.string.verify_phone));
        aavVerify.setText(getString(R.string.immediately_verify));
    }

    @Override
    public void onVerifySmsCodeSuccess() {
        AccountBindApi.fetchBoundAccount(this, 1, new AccountBindCallback() {
            @Override
            public void onBound(BoundAccount boundAccount) {
                // When a main account must be chosen, this screen closes and
                // SelectMainAccountActivity, launched with origin 1, posts the final event.
                // Otherwise the upgrade dialog shows the formatted phone number, and answering it
                // posts event 3 with true and the raw number before closing.
                if (boundAccount != null && boundAccount.shouldSelectMainAccount()) {
                    SelectMainAccountActivity.launchActivity(VerifyUpgradePhoneActivity.this, boundAccount, ivPhone.getPhoneNumber(), 1);
                    finish();
                } else {
                    AccountDialogs.showUpgradeDialog(VerifyUpgradePhoneActivity.this,
                            StringUtils.formatPhoneNumber(ivPhone.getPhoneNumber()),
                            (dialog, view, buttonPosition) -> {
                                AccountEvent.post(3, true, ivPhone.getPhoneNumber());
                                finish();
                                return false;
                            });
                }
            }
        });
    }

    @Override
    public String getStatisticPageType() {
        return "personalBindVerifyingPage";
    }

    @Override
    public int getFrom() {
        // Origin code 1, the same value this screen passes to SelectMainAccountActivity.
        return 1;
    }
}
