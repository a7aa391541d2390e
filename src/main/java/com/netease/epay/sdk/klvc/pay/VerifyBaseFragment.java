/*
 * Shared base for the payment verification screens; its code tells apart short-password,
 * long-password, SMS and fingerprint subclasses. When its view is created it shows the payable
 * amount, any promotion and the chosen pay method, all read from the static state in KLPayData. A
 * subclass that has verified the user calls onVerifySuccess with its request JSON. For a balance
 * payment that needs a signature, that call first routes to the "rsa" controller to add a sign,
 * then sends a PayTicket. The outcome comes back through onPayFinished on the UI thread. Attach
 * and detach keep KLPayActivity's count of attached verify fragments up to date.
 */
package com.netease.epay.sdk.klvc.pay;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;
import com.netease.epay.sdk.base.view.NetLoadImageView;
import com.netease.epay.sdk.base_kl.util.WalletAcknowledgeUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.LocalPhoneChecker;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.model.QuanotoBalanceInfo;
import com.netease.epay.sdk.klvc.model.PayMethodResponse;
import com.netease.epay.sdk.klvc.model.PayResponse;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserFragment;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserImpl;
import com.netease.epay.sdk.klvc.pay.verify.FingerPrintVerifyFragment;
import com.netease.epay.sdk.klvc.pay.verify.LongPwdVerifyFragment;
import com.netease.epay.sdk.klvc.pay.verify.ShortPwdVerifyFragment;
import com.netease.epay.sdk.klvc.pay.verify.SmsVerifyFragment;
import com.netease.epay.sdk.klvc.tickets.PayTicket;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Abstract: a subclass supplies the layout and verification step, must include the view ids looked
 * up in onViewCreated, and may override onPayFinished to react to the pay result.
 */
public abstract class  VerifyBaseFragment extends BaseFragment {
    protected TextView tvRealPayAmount;
    protected TextView tvDiscount;
    protected TextView tvOriginOrderAmount;
    protected ViewGroup vgChangePayMethod;
    protected NetLoadImageView ivBankIcon;
    protected TextView tvBankCardInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the decrement in onDetach, so verifyFragmentCount counts the verify
        // fragments attached to a KLPayActivity; other hosts are not counted.
        if(getActivity() instanceof KLPayActivity){
            ((KLPayActivity)getActivity()).verifyFragmentCount ++;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(getActivity() instanceof KLPayActivity){
            ((KLPayActivity)getActivity()).verifyFragmentCount --;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Both events fire on every view creation, including re-creation after the view is
        // destroyed, not just the first display.
        trackData("enter");
        trackData("getInfo");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The subclass layout must contain all six ids, or findViewById returns null and the
        // setOnClickListener call below throws.
        tvRealPayAmount = (TextView) view.findViewById(R.id.tvPayAmount);
        tvDiscount = (TextView) view.findViewById(R.id.tvDiscount);
        tvOriginOrderAmount = (TextView) view.findViewById(R.id.tvOriginOrderAmount);
        vgChangePayMethod = (ViewGroup) view.findViewById(R.id.llChangePayMethod);
        ivBankIcon = (NetLoadImageView) view.findViewById(R.id.ivIcon);
        tvBankCardInfo = (TextView) view.findViewById(R.id.tvBankCardInfo);

        vgChangePayMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                trackData("transferPayMethodClick");
                changePayMethod();
            }
        });

        titleBar.setTitle(getString(R.string.klpbase_long_pwd_input_hint));
        // The icon at index 1 becomes a close button that sends USER_ABORT to the controller
        // registered as "pay"; if none is registered, the tap does nothing.
        titleBar.getIcon(1).
                setRightDrawable(R.drawable.klpbase_icon_close).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        KLPayController controller = (KLPayController) ControllerRouter.getController("pay");
                        if (controller != null) {
                            controller.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT));
                        }
                    }
                });

        // The icon is set only when a method has been chosen; with none, the layout's default
        // image stays.
        IPayChooser method = KLPayData.payMethod;
        if (method != null) {
            ivBankIcon.defaultRes(method.getIconDefaultRes());
            ivBankIcon.setImageUrl(method.getIconUrl());
        }

        if (method instanceof QuanotoBalanceInfo) {
            tvBankCardInfo.setText(QuanotoBalanceInfo.getChangePayDesp((QuanotoBalanceInfo) method));
        } else if (method instanceof CardInfo) {
            tvBankCardInfo.setText(CardInfo.getChangePayDesp((CardInfo) method));
        } else if (method instanceof PayChooserImpl || method == null) {
            if (TextUtils.equals("NOT_ACTIVE", KLPayData.payMethodResponse.accountState)) {
                if (QuanotoBalanceInfo.compareTo(KLPayData.payMethodResponse.quanotoBalanceInfo, KLPayData.orderAmount)) {
                    tvBankCardInfo.setText(QuanotoBalanceInfo.getChangePayDesp(KLPayData.payMethodResponse.quanotoBalanceInfo));
                }
            }
        } else {
            tvBankCardInfo.setText("");
        }

        // The change-method row is hidden when the amount left to pay is exactly zero, e.g. a
        // 100.00 order fully covered by a 100.00 discount.
        DisplayConfig displayConfig = doSomeCount();
        vgChangePayMethod.setVisibility(displayConfig.paymentVisible ? View.VISIBLE : View.GONE);
        tvRealPayAmount.setText(getString(R.string.klpsdk_money_prefix, displayConfig.realPayAmount.toString()));
        // A random promotion shows only a message, the server's showMsg or a generic
        // random-discount text. A fixed promotion also strikes through the original amount and
        // shows the deduction unless showMsg overrides it.
        if (displayConfig.hasPromotion) {
            if (displayConfig.isRandomPromotion) {
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(TextUtils.isEmpty(displayConfig.showMsg) ? getString(R.string.klpsdk_pay_random_discount) : displayConfig.showMsg);
            } else {
                tvOriginOrderAmount.setVisibility(View.VISIBLE);
                tvOriginOrderAmount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriginOrderAmount.setText(getString(R.string.klpsdk_money_prefix, displayConfig.originalPayAmount.toString()));

                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(TextUtils.isEmpty(displayConfig.showMsg) ? getString(R.string.klpsdk_promotion_deduction, displayConfig.promotionAmount.toString()) : displayConfig.showMsg);
            }
        }
        // Runs after the pay method is on screen, passing the method type for the local phone
        // check.
        checkLocalPhone();
        // 钱包协议告知
        WalletAcknowledgeUtil.walletAcknowledgeLogic(getActivity(), view);
    }

    /**
     * Empty hook with no callers in this class; subclasses can override it.
     */
    public void clean() {
    }

    /**
     * Extra params are read as key/value pairs. For example, ("result","fail","resultdesc",d) adds
     * result=fail and resultdesc=d. An odd count drops every extra pair, not just the last one.
     * isNewUser is always added. state stays null for a subclass not matched below.
     */
    protected void trackData(String phase, String... params) {
        Map<String, String> extra = new HashMap<>();
        extra.put("isNewUser", KLPayData.resolvePayMethodForDATracker());
        if (params != null && params.length % 2 == 0) {
            for (int i = 0; i < params.length; i += 2) {
                extra.put(params[i], params[i + 1]);
            }
        }
        String verifyType = null;
        if(this instanceof ShortPwdVerifyFragment){
            verifyType = "shortpsd";
        } else if(this instanceof LongPwdVerifyFragment){
            verifyType = "longpsd";
        } else if(this instanceof SmsVerifyFragment){
            verifyType = "smscode";
        } else if(this instanceof FingerPrintVerifyFragment){
            verifyType = "fingerprint";
        }
        extra.put("state", verifyType);
        DATrackUtil.trackEvent(phase, "pay", "payInfo", extra);
    }

    /**
     * realPayAmount is the base amount minus calDiscount(). The base is combinedQuickPayAmount in
     * combined pay, otherwise originalOrderAmount rebuilt from its string form. Example: 100.00 −
     * 10.00 gives 90.00, and paymentVisible is true. compareTo ignores scale, so 0.00 also counts
     * as zero.
     */
    private DisplayConfig doSomeCount() {
        DisplayConfig config;
        BigDecimal promotionAmount = PayMethodResponse.calDiscount();

        BigDecimal originalPayAmount;
        if (KLPayData.useCombinedPay) {
            originalPayAmount = KLPayData.combinedQuickPayAmount;
        } else {
            originalPayAmount = new BigDecimal(KLPayData.originalOrderAmount.toString());
        }
        BigDecimal realPayAmount = originalPayAmount.subtract(promotionAmount);


        config = new DisplayConfig();
        // showMsg stays null when there is no promotion or its message is empty; callers then fall
        // back to string resources.
        if (KLPayData.selectedPromotion != null) {
            if (!TextUtils.isEmpty(KLPayData.selectedPromotion.showMsg)) {
                config.showMsg = KLPayData.selectedPromotion.showMsg;
            }
        }

        config.originalPayAmount = originalPayAmount;
        config.paymentVisible = realPayAmount.compareTo(BigDecimal.ZERO) != 0;
        config.realPayAmount = realPayAmount;

        config.hasPromotion = KLPayData.selectedPromotion != null;
        if (config.hasPromotion) {
            config.isRandomPromotion = KLPayData.selectedPromotion.isRandom();
        }
        // For a random promotion promotionAmount stays null; only the fixed-promotion branch in
        // onViewCreated reads it.
        if (!config.isRandomPromotion) config.promotionAmount = promotionAmount;
        return config;
    }

    /**
     * Value holder filled once by doSomeCount and read once in onViewCreated.
     */
    private class DisplayConfig {
        String showMsg;
        BigDecimal originalPayAmount;
        BigDecimal realPayAmount;
        BigDecimal promotionAmount;
        boolean hasPromotion;
        boolean isRandomPromotion;
        boolean paymentVisible;
    }

    /**
     * When the method is neither a card nor the balance, both type and quickPayId are passed as
     * null.
     */
    private void checkLocalPhone() {
        String type = null;
        String quickPayId = null;
        if (KLPayData.payMethod instanceof CardInfo) {
            type = "quickpay";
            quickPayId = ((CardInfo) KLPayData.payMethod).getBankQuickPayId();
        } else if (KLPayData.payMethod instanceof QuanotoBalanceInfo) {
            type = "kaolabalance";
        }
        LocalPhoneChecker checker = new LocalPhoneChecker(getActivity());
        checker.check(type, quickPayId);
    }

    /**
     * Default does nothing. It is called on the UI thread with authCodeEffective null on success
     * and the response's flagAuthCodeEffective on failure.
     */
    protected void onPayFinished(boolean paySuccess, Boolean authCodeEffective) {
    }

    protected void onVerifySuccess(final JSONObject reqData) {
        trackData("pay");
        final String challengeType = reqData.optString("challengeType");
        // promotionId is put into the request even when no promotion is selected, with a null
        // value.
        LogicUtil.jsonPut(reqData, "promotionId", KLPayData.selectedPromotion != null ? KLPayData.selectedPromotion.promotionId : null);
        if (KLPayData.payMethod instanceof QuanotoBalanceInfo) {
            // The signature flag is read from KLPayData.balanceInfo, not from payMethod. The
            // request waits for the rsa callback. If that result lacks otherParams, the request is
            // still sent, just without paySign.
            if (KLPayData.balanceInfo.needPaySign) {// 需要签名
                JSONObject json = ControllerJsonBuilder.getRsaJson(1, challengeType, "kaolabalance", ControllerRouter.getTopBus());
                ControllerRouter.route("rsa", getContext(), json, new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        if (result != null && result.otherParams != null) {
                            LogicUtil.jsonPut(reqData, "paySign", result.otherParams.optString("pay_rca_sign_data"));
                        }
                        startPayRequest(reqData);
                    }
                });
            } else {
                startPayRequest(reqData);
            }
        } else {
            startPayRequest(reqData);
        }
    }

    private void startPayRequest(JSONObject reqData) {
        // The ticket's own loading is turned off, so this dialog is the only one and is dismissed
        // in arrive below.
        LogicUtil.showLoading(getString(R.string.klpsdk_is_paying_loading), "netLoading", getActivity());

        Train.get(new PayTicket(PayResponse.class, reqData).loading(false)).of(this).exe(new PayTicket.PayCallback(getActivity()) {

            @Override
            protected void success(Object response) {
                trackData("payResult", "result", "success");
                // The result is posted to the UI thread because subclasses update views in
                // onPayFinished. Tracking happens before super.success runs.
                UIDispatcher.runOnUiThread(null, new Runnable() {
                    @Override
                    public void run() {
                        onPayFinished(true, null);
                    }
                });
                super.success(response);
            }

            @Override
            protected boolean fall(NewBaseResponse response, IReceiver.OtherCase otherCase) {
                // retdesc is tracked as resultdesc, and the response is copied to a final local
                // for the Runnable.
                trackData("payResult", "result", "fail", "resultdesc", response.retdesc);
                final NewBaseResponse _response = response;
                UIDispatcher.runOnUiThread(null, new Runnable() {
                    @Override
                    public void run() {
                        onPayFinished(false, _response.flagAuthCodeEffective);
                    }
                });
                return super.fall(response, otherCase);
            }

            @Override
            public void arrive(String msg) {
                super.arrive(msg);
                // Dismisses the "netLoading" dialog opened at the start of startPayRequest, using
                // the same tag.
                LogicUtil.dismissLoading("netLoading", VerifyBaseFragment.this.getActivity());
            }
        });
    }

    @Override
    protected Config.Builder getConfigBuilder() {
        // Shown as a non-fullscreen panel; getActivity() must be non-null when the config is
        // built.
        return super.getConfigBuilder().setFullScreen(false).setContentBackground(getActivity().getResources().getColor(R.color.epaysdk_common_bg_quanoto));
    }

    /**
     * Assumes the host is KLPayActivity; any other host throws ClassCastException on the cast.
     */
    protected void changePayMethod() {
        ((KLPayActivity) getActivity()).showFragment(PayChooserFragment.class);
    }

    /**
     * Returns true for every back press; what that value means is decided by BaseFragment's
     * handling.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
