/*
 * Drives the SMS-verification step of binding a bank card. onCreate copies the card and order
 * details from the launching intent, hands the send-SMS button to a SmsSendPresenter, and
 * subscribes to EventBus. The presenter calls back into requestAddCard to resend the code to
 * URL_ADD_CARD. The done button posts the typed code to URL_VERIFY_ADD_CARD. The response
 * listeners built from this activity can then call returnPayResult, which picks the result page,
 * the marketing page or a delayed callback. The EventBus subscription lives from onCreate to
 * onDestroy, and the onEvent methods react to SMS results and paying-state strings.
 */
package com.netease.epay.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.base.ui.NoSmsFragment;
import com.netease.epay.sdk.core.SdkConfig;
import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.core.SdkData;
import com.netease.epay.sdk.entity.HongbaoInfo;
import com.netease.epay.sdk.entity.PromotionInfo;
import com.netease.epay.sdk.entity.VoucherInfo;
import com.netease.epay.sdk.event.SmsEvent;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.net.PayRequest;
import com.netease.epay.sdk.presenter.SmsSendPresenter;
import com.netease.epay.sdk.util.DelayTask;
import com.netease.epay.sdk.util.PayFlowUtils;
import com.netease.epay.sdk.util.SdkUiUtils;
import com.netease.epay.sdk.base_kl.view.SendSmsButton;
import com.netease.epay.sdk.view.SendSmsCallback;

import de.greenrobot.event.EventBus;

public class AddCardSmsActivity extends BaseSdkActivity implements View.OnClickListener, SendSmsCallback {

    private TextView backView;
    TextView topInfoView;
    private SendSmsButton sendSmsButton;
    private TextView noSmsInfoView;
    Button doneButton;
    EditText smsCodeInput;

    /**
     * Holds the most recent verify request; each tap on done replaces it with a fresh PayRequest.
     */
    BaseRequest request;

    private String bankId;
    private String cardNumber;
    private String certNum;
    private String accountName;
    private String creditExpire;
    private String cvv2;

    /**
     * These four fields are package-private, unlike the card details above, so same-package code
     * holding this activity can read them.
     */
    String phone;
    String quickPayId;
    String chargeId;
    String attach;

    SmsSendPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.epaysdk_actv_addcard_sms, "填写验证码");

        // Registered before any request can be started, so the onEvent methods below can receive
        // results; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();

        // The presenter reads the same intent and decides through needSendSms whether a code still
        // has to be sent.
        presenter = new SmsSendPresenter(intent);

        bankId = intent.getStringExtra("epaysdk_it_addcard_bankId");
        cardNumber = intent.getStringExtra("epaysdk_it_addcard_cardNum");
        phone = intent.getStringExtra("epaysdk_it_addcard_phone");
        certNum = intent.getStringExtra("epaysdk_it_addcard_certNum");
        accountName = intent.getStringExtra("epaysdk_it_addcard_name");
        creditExpire = intent.getStringExtra("epaysdk_it_addcard_creditExpire");
        cvv2 = intent.getStringExtra("epaysdk_it_addcard_creditCvv2");
        quickPayId = intent.getStringExtra("epaysdk_it_addcard_quickPayId");
        chargeId = intent.getStringExtra("epaysdk_it_addcard_chargeId");
        attach = intent.getStringExtra("epaysdk_it_addcard_attach");

        topInfoView = (TextView) findViewById(R.id.tv_addcardsms_top_info);
        smsCodeInput = (EditText) findViewById(R.id.et_input_sms);
        // The <small> tags passed through Html.fromHtml make the hint render in a smaller font
        // than typed text.
        smsCodeInput.setHint(Html.fromHtml("<small>请输入短信验证码<small>"));
        smsCodeInput.addTextChangedListener(textWatcher);

        sendSmsButton = (SendSmsButton) findViewById(R.id.btn_send_sms);
        // Passing this as the SendSmsCallback lets the presenter trigger requestAddCard when a
        // code must be (re)sent.
        presenter.init(getSupportFragmentManager(), sendSmsButton, this);

        doneButton = (Button) findViewById(R.id.btn_addcardsms_done_c);
        doneButton.setOnClickListener(this);
        SdkConfig.applyButtonStyle(doneButton, true);
        // The button starts disabled; submitSmsCode disables it again while a verification is in
        // flight, to prevent double submits.
        doneButton.setEnabled(false);

        noSmsInfoView = (TextView) findViewById(R.id.tv_addcardsms_no_sms_info_c);
        noSmsInfoView.setOnClickListener(this);

        backView = (TextView) findViewById(R.id.tv_titlebar_back_c);
        backView.setOnClickListener(this);

        topInfoView.setText("绑定银行卡需要短信确认");
        // The masked number is added only when the presenter reports no send is needed and the
        // phone has more than 10 characters: an 11-digit mobile qualifies, a 10-character value
        // does not.
        if (!presenter.needSendSms() && phone != null && phone.length() > 10)
            topInfoView.setText("绑定银行卡需要短信确认\n验证码已发送至手机号：" + SdkData.maskPhone(phone));

        showSoftInput(smsCodeInput);
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == noSmsInfoView) {
            NoSmsFragment.getInstance(NoSmsFragment.TYPE_BANKSEND, phone).show(getSupportFragmentManager(), "sdk_add_card_no_sms");
        } else if (v == doneButton) {
            submitSmsCode();
        }
    }

    private void submitSmsCode() {
        showLoading("验证中");
        doneButton.setEnabled(false);

        request = new PayRequest(this, true);
        // Besides the typed code, the order identifiers and the currently selected red packets,
        // voucher and promotion are sent, so the server verifies against the same discounts chosen
        // earlier.
        request.addParam("authCode", smsCodeInput.getText().toString());
        request.addParam("quickPayId", quickPayId);
        request.addParam("chargeId", chargeId);
        request.addParam("attach", attach);
        request.addParam("hongbaoIds", HongbaoInfo.getSelectedIds());
        request.addParam("voucherId", VoucherInfo.getSelectedId());
        request.addParam("promotionId", PromotionInfo.getPromotionId(0));

        request.startRequest(SdkConstants.URL_VERIFY_ADD_CARD, verifyListener);
    }

    /**
     * Listener fields are created during field initialisation, before onCreate runs, each holding
     * this activity twice (as context and as owner).
     */
    private IOnResponseListener verifyListener = new AddCardSmsVerifyListener(this, this);

    IOnResponseListener payListener = new AddCardSmsPayListener(this, this);

    /**
     * Checks run in order: showPayResult wins over a non-empty marketList. A null orderInfo, or
     * one with neither, records statistic 31 and runs the callback after a 1000 ms delay.
     */
    final void returnPayResult() {
        if (SdkData.orderInfo != null && SdkData.orderInfo.showPayResult) {
            SdkUiUtils.showFragment(PayResultFragment.newInstance(), "pay_result", this);
        } else if (SdkData.orderInfo != null && SdkData.orderInfo.marketList != null
                && SdkData.orderInfo.marketList.size() > 0) {
            SdkUiUtils.showFragment(PayMarketFragment.newInstance(), "pay_market", this);
        } else {
            PayStatistics.record(this, 31);
            new DelayTask(1000, new AddCardSmsPayResultCallback(this)).execute();
        }
    }

    private TextWatcher textWatcher = new AddCardSmsTextWatcher(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取短信返回
     * 
     * @param event
     */
    public void onEvent(SmsEvent event) {
        // Failed SMS events are ignored; only a successful result reaches the presenter and
        // button.
        if (event.success) {
            presenter.onSmsResult(sendSmsButton, event.result);
        }
    }

    /**
     * 获取结果
     * 
     * @param result
     */
    public void onEvent(String result) {
        // Every String posted on the bus arrives here; only the exact value "succ_pay_paying" has
        // an effect.
        if ("succ_pay_paying".equals(result)) {
            PayFlowUtils.finishPaying(this);
        }
    }

    /**
     * 重新发送短信请求
     */
    @Override
    public void requestAddCard() {
        // The identity pair (certNo, cardAccountName) is sent only when a name is present, and the
        // credit-card pair (validDate, cvv2) only when a CVV2 is present. The selected discounts
        // and the presenter's short-password flag go along, and the reply goes to addCardListener.
        BaseRequest request = new BaseRequest(true, true);
        request.addParam("bankId", bankId);
        request.addParam("cardNo", cardNumber);
        request.addParam("mobilePhone", phone);
        if (!TextUtils.isEmpty(accountName)) {
            request.addParam("certNo", certNum);
            request.addParam("cardAccountName", accountName);
        }
        if (!TextUtils.isEmpty(cvv2)) {
            request.addParam("validDate", creditExpire);
            request.addParam("cvv2", cvv2);
        }
        request.addParam("hongbaoIds", HongbaoInfo.getSelectedIds());
        request.addParam("voucherId", VoucherInfo.getSelectedId());
        request.addParam("promotionId", PromotionInfo.getPromotionId(0));
        request.addParam("setedShortPwd", presenter.shortPwdSet);
        request.startRequest(SdkConstants.URL_ADD_CARD, addCardListener);
    }

    private IOnResponseListener addCardListener = new AddCardSmsAddCardListener(this, this);
}
