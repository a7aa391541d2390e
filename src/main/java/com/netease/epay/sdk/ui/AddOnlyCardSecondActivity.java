/*
 * Second bind-card page: after the inherited submit step passes checkInput, it requests the
 * add-card SMS through smsListener. While alive it listens on EventBus for AddCardEvent, resending
 * the SMS or cancelling the bind.
 */
package com.netease.epay.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.event.AddCardEvent;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.util.PayFlowUtils;
import com.netease.epay.sdk.util.SdkUiUtils;

import de.greenrobot.event.EventBus;

/**
 * 绑卡第二页，填写银行卡信息
 */
public class AddOnlyCardSecondActivity extends BaseCardActivity {

    private IOnResponseListener smsListener = new AddOnlyCardSecondListener(this, this);

    @Override
    void submitCardInfo() {
        // The base submit runs first; the request is sent only if checkInput then passes, and done
        // is disabled to block repeats.
        super.submitCardInfo();

        if (checkInput()) {
            submitRequest(SdkConstants.URL_SEND_ADD_CARD_SMS, smsListener);
            doneButton.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageTitle must be chosen before super.onCreate so the base page is built with it.
        if (EpayHelper.bizType == 902) {
            pageTitle = "设置支付密码";
        } else if (EpayHelper.bizType == 903
                || EpayHelper.isOnForgetPwdWay) {
            pageTitle = "忘记支付密码";
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A non-default title (password flows) hides both the step indicator and the step tip.
        if (!"填写银行卡信息".equals(pageTitle)) {
            findViewById(R.id.step_show_view).setVisibility(View.GONE);
            stepTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取短信返回
     * 
     * @param event
     */
    public void onEvent(AddCardEvent event) {
        // Only type 1 events act. Action 1 resends the SMS; action 11 cancels the bind and, for
        // bizType 803, 902 or 903, exits the SDK with the event's error code and message.
        if (event.type == 1) {
            if (event.action == 1) {
                submitRequest(SdkConstants.URL_SEND_ADD_CARD_SMS, smsListener);
            } else if (event.action == 11) {
                PayFlowUtils.cancelAddCard(this);
                if (EpayHelper.bizType == 803
                        || EpayHelper.bizType == 902
                        || EpayHelper.bizType == 903) {
                    SdkUiUtils.exitSdk(this,
                            SdkUiUtils.getResultCode(EpayHelper.bizType, false),
                            event.errorCode,
                            event.errorMsg);
                }
            }
        }
    }
}
