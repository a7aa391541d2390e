/*
 * Runs the second step of adding a bank card. The constructor reads the card details from the host
 * fragment's arguments. initView builds the input fields and fetches a prefilled phone number,
 * loading pay gate info first when it is given. doneClick may show a name warning before it hands
 * off to the subclass's confirmNext. Subclasses send the SMS through sendBaseAddCardSms, which
 * stores its request JSON in reSendSmsJson, and then call goNext, which passes that JSON and the
 * server's card info to the third-step fragment.
 */
package com.netease.epay.sdk.klvc.card.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.AddCardInfo;
import com.netease.epay.sdk.base.model.BankPayGateInfo;
import com.netease.epay.sdk.base.model.PrefillMobilePhone;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.simpleimpl.TwoBtnFragCallback;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_kl.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.card.model.AddCardInfoPay;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;
import com.netease.epay.sdk.train.card.GetPaygateInfoTk;

import org.json.JSONObject;

public abstract class BaseAddCardSecondPresenter {
    SdkActivity actv;
    AddCard2Fragment host;
    /**
     * Starts as an empty instance so sendBaseAddCardSms can read phoneType and quickPayId even
     * when the prefill request never succeeds.
     */
    PrefillMobilePhone prefillMobilePhone = new PrefillMobilePhone();
    String cardType;
    /**
     * canChangeBankType is true only when the arguments carried a non-empty supported-bank list.
     */
    boolean isCreditCard, canChangeBankType;
    String creditExpire;
    String cardNum, bankId;
    private String accountName, supportBanksJson;
    /**
     * JSON text of the last SMS request, forwarded by goNext so the next step can resend the same
     * request.
     */
    private String reSendSmsJson;

    public BaseAddCardSecondPresenter(AddCard2Fragment host) {
        this.host = host;
        actv = (SdkActivity) host.getActivity();

        Bundle bundle = host.getArguments();
        // With no arguments, every card field stays null and both flags stay false.
        if (bundle != null) {
            cardType = bundle.getString("addcard_card_type");
            isCreditCard = bundle.getBoolean("addcard_is_credit", false);
            cardNum = bundle.getString("addcard_card_number");
            bankId = bundle.getString("addcard_bank_id");
            accountName = bundle.getString("addcard_account_name");
            supportBanksJson = bundle.getString("addcard_support_banks");
            canChangeBankType = !TextUtils.isEmpty(supportBanksJson);
        }
    }

    /**
     * An empty pay gate JSON builds the fields at once. Otherwise a GetPaygateInfoTk request runs
     * first and the fields are built in both its success and failure callbacks, so the form
     * appears either way. Only success passes the data to host.initPayGateInfos.
     */
    public void initView(String payGateInfoJson) {
        if (TextUtils.isEmpty(payGateInfoJson)) {
            initBankInputViews();
        } else {
            Train.get(new GetPaygateInfoTk(payGateInfoJson).bizType(getReqBizType())).of(host)
                    .exe(new IReceiver<BankPayGateInfo>() {
                        @Override
                        protected void success(BankPayGateInfo data) {
                            host.initPayGateInfos(data);
                            initBankInputViews();
                        }

                        @Override
                        protected boolean fall(NewBaseResponse response, OtherCase otherCase) {
                            initBankInputViews();
                            // Returning the base result keeps the default failure handling after
                            // the fields are built.
                            return super.fall(response, otherCase);
                        }
                    });
        }
    }

    private void initBankInputViews() {
        // The credit layout needs both a non-empty cardType and isCreditCard; for example
        // isCreditCard true with a null cardType passes false.
        host.initBankInputItemView(!TextUtils.isEmpty(cardType) && isCreditCard, accountName, cardType);
        getPrefillMobilePhone();
    }

    // 获取预填的手机号
    protected void getPrefillMobilePhone() {
        HttpClient.startRequest("get_prefill_mobile_phone.htm", new JsonBuilder().build(),
                false, host.getActivity(), new NetCallback<PrefillMobilePhone>() {
                    @Override
                    public void success(FragmentActivity activity, PrefillMobilePhone result) {
                        // A result that arrives after the fragment is no longer visible is
                        // dropped, and the empty default stays in place.
                        if (host.isVisible()) {
                            prefillMobilePhone = result;
                            host.trackData("getLastPhone");
                            host.showPrefillMobile(prefillMobilePhone.mobilePhone);
                        }
                    }
                }, false);
    }

    /**
     * Held until sendBaseAddCardSms, which sends it only for credit cards.
     */
    public void updateCreditExpire(String creditExpire) {
        this.creditExpire = creditExpire;
    }

    /**
     * Does nothing when bankId is empty. For bankId "5006", an account name in input field 4 that
     * matches LogicUtil.isCMBUserNameInRegex opens a two-button dialog, and only its right button
     * goes on to confirmNext.
     */
    public void doneClick() {
        if (!TextUtils.isEmpty(bankId)) {
            if ("5006".equals(bankId)) {
                String accountName = host.getInputLayout().getContent(4);
                if (LogicUtil.isCMBUserNameInRegex(accountName)) {
                    TwoButtonMessageFragment.getInstance(new TwoBtnFragCallback() {
                        @Override
                        public void rightClick() {
                            confirmNext();
                        }

                        @Override
                        public String getLeft() {
                            return host.getString(R.string.epaysdk_base_back_modify);
                        }

                        @Override
                        public String getRight() {
                            return host.getString(R.string.epaysdk_base_confirm_commit);
                        }

                        @Override
                        public String getMsg() {
                            return host.getString(R.string.epaysdk_base_cmb_name_warming, accountName);
                        }
                    }).show(host.getFragmentManager(), "nameWarning");
                    // Without this return, confirmNext would run at once instead of waiting for
                    // the user's choice in the dialog.
                    return;
                }
            }
            confirmNext();
        }
    }

    abstract void confirmNext();

    /**
     * 发送绑卡短信验证码，签约接口与支付单接口的参数不同
     */
    protected void sendBaseAddCardSms(String interfaceName, NetCallback callback) {
        JSONObject json;
        // "send_sign_authcode.htm" uses the subclass's bizType. Any other interface name gets
        // bizType "order" plus payAdditionalInfo and quanotoInfos from global data.
        if ("send_sign_authcode.htm".equals(interfaceName)) {
            json = new JsonBuilder().build();
            LogicUtil.jsonPut(json, "bizType", getReqBizType());
        } else {
            //支付单
            json = new JsonBuilder().build();
            LogicUtil.jsonPut(json, "bizType", "order");
            LogicUtil.jsonPut(json, "payAdditionalInfo", BaseData.payAdditionalInfo);
            LogicUtil.jsonPut(json, "quanotoInfos", KLPayData.quanotoInfos);
        }
        LogicUtil.jsonPut(json, "bankId", bankId);
        LogicUtil.jsonPut(json, "cardNo", cardNum);
        // Input field indexes: 4 is the account name, 2 the certificate number and 5 the CVV2.
        // Values are read at the moment of sending.
        LogicUtil.jsonPut(json, "mobilePhone", host.phonelayout.getContent());
        LogicUtil.jsonPut(json, "cardAccountName", host.getInputLayout().getContent(4));
        LogicUtil.jsonPut(json, "certNo", host.getInputLayout().getContent(2));
        if (isCreditCard) {
            // validDate is whatever updateCreditExpire last set, or null if it was never called.
            LogicUtil.jsonPut(json, "validDate", this.creditExpire);
            LogicUtil.jsonPut(json, "cvv2", host.getInputLayout().getContent(5));
        }
        LogicUtil.jsonPut(json, "setedShortPwd", true);
        // These come from the prefill lookup, or are empty defaults if that lookup never
        // succeeded.
        LogicUtil.jsonPut(json, "phoneType", prefillMobilePhone.phoneType);
        LogicUtil.jsonPut(json, "prefillQuickPayId", prefillMobilePhone.quickPayId);

        HttpClient.startRequest(interfaceName, json, false, actv, callback, 2);
        // Saved whatever the request's outcome, so goNext can forward it. It is still null if this
        // method never ran.
        reSendSmsJson = json.toString();
    }

    /**
     * 进入绑卡第三个阶段
     *
     * @param isNewCard 是否是新卡
     * @param signCard  接口返回的实体类
     */
    protected void goNext(boolean isNewCard, AddCardInfo signCard) {
        String quickPayId = signCard.quickPayId;
        String attach = signCard.attach;
        String chargeId = signCard.chargeId;
        AddCardInfoPay.Amount amount = null;
        String paySchemaId = null;
        // Only the AddCardInfoPay subtype carries amount and paySchemaId; a plain AddCardInfo
        // passes both as null.
        if (signCard instanceof AddCardInfoPay) {
            amount = ((AddCardInfoPay) signCard).amount;
            paySchemaId = ((AddCardInfoPay) signCard).paySchemaId;
            if (amount != null) {
                // prepayAmount takes precardInfo.deductionAmount, or "" when precardInfo is
                // absent.
                amount.prepayAmount = amount.precardInfo != null ? amount.precardInfo.deductionAmount : "";
            }
        }
        // A new card maps to category 1 and any other card to 2.
        int cardCate = isNewCard ? 1 : 2;
        String phone = host.phonelayout.getContent();
        if (host != null) {
            AddCard3Fragment ok = AddCard3Fragment.newInstance(cardCate, phone, quickPayId, attach, chargeId,
                    amount, reSendSmsJson, paySchemaId);
            host.addNextFragment2Activity(ok);
        }
    }

    abstract String getReqBizType();
}
