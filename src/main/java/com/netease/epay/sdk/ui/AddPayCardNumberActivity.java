/*
 * Card-number page of the bind-card flow started from payment. Back and the exit path both ask for
 * confirmation before abandoning. A valid number is sent to the card-BIN query.
 * handleFinishAllPage reads intent flags to either leave the SDK with a success or failure code or
 * hand over to paying.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.core.SdkData;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.PayFlowUtils;
import com.netease.epay.sdk.util.SdkUiUtils;

public class AddPayCardNumberActivity extends BaseCardNumActivity {

    private void showExitConfirm() {
        // The confirm dialog is shown under a fixed tag; the same "exit_add_card" key is passed as
        // its identifier.
        ConfirmDialogFragment.newInstance("exit_add_card", "是否放弃绑定银行卡", "exit_add_card")
                .show(getSupportFragmentManager(), "frag_exit_add_card_confirm");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!finishedAll) {
            if (!TextUtils.isEmpty(SdkData.bankName)) {
                bankNameView.setText(SdkData.bankName);
            } else {
                hideBankInfo();
            }
        }
    }

    @Override
    protected void handleExit() {
        showExitConfirm();
    }

    @Override
    protected void submitCardNumber() {
        // Nothing is sent for an invalid number; otherwise the number is sent without spaces and
        // next stays disabled until the listener responds.
        if (cardNumInput.isValid()) {

            BaseRequest request = new BaseRequest(true, true);
            request.addParam("cardNo", cardNumInput.getTextWithoutSpace());
            request.startRequest(SdkConstants.URL_QUERY_CARD_BIN, cardNumListener);

            nextButton.setEnabled(false);
        }
    }

    private IOnResponseListener cardNumListener = new AddPayCardNumListener(this, this);

    /**
     * The first true flag wins. Succ exits with code 11. Failed exits with code 12 and the carried
     * error code and message. Go-paying starts paying with the default bank info and finishes. No
     * flag, or no intent, defers to the base class.
     */
    @Override
    boolean handleFinishAllPage() {
        if (getIntent() == null) {
            return super.handleFinishAllPage();
        } else if (getIntent().getBooleanExtra(
                "epaysdk_it_addcard_finish_all_page_succ", false)) {
            SdkUiUtils.exitSdk(this, 11);
            return true;
        } else if (getIntent().getBooleanExtra("epaysdk_it_addcard_finish_all_page_failed",
                false)) {
            SdkUiUtils.exitSdk(this,
                    12,
                    getIntent().getStringExtra("epaysdk_it_addcard_finish_all_page_failed_errorCode"),
                    getIntent().getStringExtra("epaysdk_it_addcard_finish_all_page_failed_errorMsg"));
            return true;
        } else if (getIntent().getBooleanExtra("epaysdk_it_addcard_finish_all_go_paying", false)) {
            PayFlowUtils.startPaying(this, getIntent().getStringExtra("epaysdk_it_addcard_default_pay_bank_info"));
            finish();
            return true;
        }
        return super.handleFinishAllPage();
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }
}
