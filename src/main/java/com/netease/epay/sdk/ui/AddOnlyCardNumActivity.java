/*
 * Handles the card-number screen of bind-card-only flows, such as setting or recovering the
 * payment password. onCreate picks the title and tip from EpayHelper.bizType and the
 * forget-password flag before the base class builds the page. submitCardNumber queries the card
 * BIN, and handleExit decides between leaving the SDK and closing the page. Every exit clears the
 * shared forget-password flag.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.core.SdkData;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.SdkUiUtils;

public class AddOnlyCardNumActivity extends BaseCardNumActivity {

    private IOnResponseListener cardNumListener = new AddOnlyCardNumListener(this, this);

    private boolean forgetPwdLock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bizType 902 means set password; 903 or the forget-password flag means recover it; any
        // other value keeps the inherited titleText and this default tip.
        String addCardTip = "请添加持卡人本人的银行卡";
        if (EpayHelper.bizType == 902) {
            titleText = "设置支付密码";
            addCardTip = "请添加持卡人本人的银行卡以设置密码";
        } else if (EpayHelper.bizType == 903
                || EpayHelper.isOnForgetPwdWay) {
            titleText = "忘记支付密码";
            addCardTip = "请添加持卡人本人的银行卡以找回密码";
        }

        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // When this extra is true, a manual exit on the forget-password path leaves the whole
            // SDK instead of only this page.
            forgetPwdLock = getIntent().getBooleanExtra("forget_psw_lock", false);
        }

        // Once finishedAll is set, the page is being torn down, so none of the view setup runs.
        if (!finishedAll) {
            if (!TextUtils.isEmpty(SdkData.bankName)) {
                bankNameView.setText(SdkData.bankName);
            } else {
                hideBankInfo();
            }
            tipView.setText(addCardTip);
            // Any title other than the default add-card title hides the step indicator, drops the
            // tip icon and left-aligns the tip.
            if (!"添加银行卡".equals(titleText)) {
                findViewById(R.id.step_show_view).setVisibility(View.GONE);
                tipView.setCompoundDrawables(null, null, null, null);
                tipView.setGravity(Gravity.LEFT);
            }
        }
    }

    @Override
    protected boolean isBackAllowed() {
        if (finishedAll) {
            return false;
        } else {
            return super.isBackAllowed();
        }
    }

    @Override
    protected void submitCardNumber() {
        // Invalid input sends nothing; a valid number is sent without spaces, and next stays
        // disabled until the listener reacts.
        if (cardNumInput.isValid()) {

            BaseRequest request = new BaseRequest(true, true);
            request.addParam("cardNo", cardNumInput.getTextWithoutSpace());
            request.startRequest(SdkConstants.URL_QUERY_CARD_BIN, cardNumListener);

            nextButton.setEnabled(false);
        }
    }

    @Override
    boolean handleFinishAllPage() {
        // Without the intent extra the base class decides; with it, this page simply finishes and
        // reports the case as handled.
        if (getIntent() == null
                || !getIntent().getBooleanExtra("epaysdk_it_onlyaddcard_finish_all_page", false)) {
            return super.handleFinishAllPage();
        } else {
            finish();
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    protected void handleExit() {
        // On the forget-password path the SDK exits with bizType's failure code when locked or
        // when bizType is 902 or 903; otherwise only this page closes. bizType 803 exits with code
        // 15.
        if (EpayHelper.isOnForgetPwdWay) {
            if (forgetPwdLock || EpayHelper.bizType == 902
                    || EpayHelper.bizType == 903) {
                SdkUiUtils.exitSdk(this,
                        SdkUiUtils.getResultCode(EpayHelper.bizType, false),
                        "-100",
                        "用户手动退出该业务");
            } else {
                finish();
            }
        } else if (EpayHelper.bizType == 803) {
            SdkUiUtils.exitSdk(this, 15, "-100", "用户手动退出该业务");
        } else {
            finish();
        }

        // Reset after every branch, so a later flow does not inherit the forget-password state.
        EpayHelper.isOnForgetPwdWay = false;
    }

}
