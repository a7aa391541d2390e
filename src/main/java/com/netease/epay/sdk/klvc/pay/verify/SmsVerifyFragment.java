/*
 * Runs the SMS-code step of payment verification. The send button requests a code through a
 * SendSmsTicket, which keeps the chargeId and attach returned on success. The pay tap then builds
 * a JSON challenge and passes it to onVerifySuccess. The send hint and the request body both
 * depend on whether KLPayData.payMethod is a card or a balance. The typed code is wiped in clean,
 * onStop and onPayFinished, and onPayFinished also resets the send button from the pass result.
 */
package com.netease.epay.sdk.klvc.pay.verify;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.SmsCode;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.SmsErrorTextView;
import com.netease.epay.sdk.base_kl.view.KLNumKeyboardLayout;
import com.netease.epay.sdk.base_kl.view.SendSmsButton;
import com.netease.epay.sdk.klvc.KLPayData;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;
import com.netease.epay.sdk.klvc.card.ReSignQuickPayDealer;
import com.netease.epay.sdk.klvc.model.CardInfo;
import com.netease.epay.sdk.klvc.model.QuanotoBalanceInfo;
import com.netease.epay.sdk.klvc.pay.VerifyBaseFragment;
import com.netease.epay.sdk.klvc.tickets.SendSmsTicket;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class SmsVerifyFragment extends VerifyBaseFragment implements View.OnClickListener {
    private TextView tvHint;
    private SendSmsButton btnSendSms;
    private EditText etSmsCode;
    private SmsErrorTextView tvSmsError;
    private Button btnPay;
    /**
     * Set only by a successful SMS send and sent back only for card payments; it stays null until
     * a send succeeds.
     */
    private String chargeId;
    private String attach;
    private KLNumKeyboardLayout keyBoard;

    public SmsVerifyFragment() {
    }

    @Override
    protected BaseFragment.Config.Builder getConfigBuilder() {
        return super.getConfigBuilder().setLayoutId(R.layout.klpsdk_frag_verify_sms);
    }

    @Override
    public void clean() {
        super.clean();
        etSmsCode.setText("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etSmsCode = view.findViewById(R.id.etSmsCode);
        btnSendSms = view.findViewById(R.id.tvCountDown);
        btnPay = view.findViewById(R.id.btnPay);
        tvHint = view.findViewById(R.id.tvHint);
        tvSmsError = view.findViewById(R.id.tvSmsError);

        new EditBindButtonUtil(btnPay).addEditText(etSmsCode);

        tvSmsError.setOnClickListener(this);

        // Card payments get the bank-sent variant of the error view; every other pay method,
        // balance included, gets the other variant.
        if (KLPayData.payMethod instanceof CardInfo) {
            tvSmsError.setIsBankSend(true);
        } else {
            tvSmsError.setIsBankSend(false);
        }

        btnSendSms.setListener(new SendSmsButton.ISendSmsListener() {
            @Override
            public void sendSms() {
                // The ticket is bound to this fragment through of(this), and both callbacks update
                // the screen through initSendSmsView.
                Train.get(new SendSmsTicket(SmsCode.class))
                        .of(SmsVerifyFragment.this)
                        .exe(new IReceiver() {
                            @Override
                            protected void success(Object data) {
                                SmsCode smsCode = (SmsCode) data;
                                chargeId = smsCode.chargeId;
                                attach = smsCode.attach;

                                // Balance shows the account mobile and card shows the card's own
                                // phone; any other pay method leaves tip empty, so the hint ends
                                // at the colon.
                                String tip = "";
                                if (KLPayData.payMethod instanceof QuanotoBalanceInfo) {
                                    tip = BaseData.accountMobile;
                                } else if (KLPayData.payMethod instanceof CardInfo) {
                                    tip = ((CardInfo) KLPayData.payMethod).getMobilePhone();
                                }
                                initSendSmsView(true, "验证码已发送至:" + tip);
                            }

                            @Override
                            protected boolean fall(NewBaseResponse newBaseResponse, OtherCase otherCase) {
                                initSendSmsView(false, getString(R.string.klpbase_please_input_smscode));
                                //处理重新签约相关的错误码
                                new ReSignQuickPayDealer(newBaseResponse.retcode, newBaseResponse.retdesc).deal(getActivity());
                                return super.fall(newBaseResponse, otherCase);
                            }
                        });
            }
        });


        btnPay.setOnClickListener(this);

        keyBoard = view.findViewById(R.id.keyboard);
        keyBoard.bindInput(etSmsCode);

        titleBar.setTitle(getString(R.string.klpbase_pls_input_verify_code));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing on stop means a typed code does not remain when the screen is shown again.
        etSmsCode.setText("");
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v == btnPay) {
            String smsCode = etSmsCode.getText().toString();
            // isClick is treated as whether a send was requested; without it the tap only shows a
            // toast and nothing is submitted.
            if (!btnSendSms.isClick) {
                ToastUtil.show(getActivity(), getString(R.string.klpsdk_please_input_smscode_then_pay));
            } else {
                // Disabled before handing off, so repeated taps cannot submit the same code twice.
                btnPay.setEnabled(false);
                JSONObject data = new JSONObject();
                LogicUtil.jsonPut(data, "challengeType", "sms");

                // Only card payments carry chargeId and attach from the send response; other
                // methods send just the code.
                if (KLPayData.payMethod instanceof CardInfo) {
                    LogicUtil.jsonPut(data, "chargeId", chargeId);
                    LogicUtil.jsonPut(data, "attach", attach);
                }

                LogicUtil.jsonPut(data, "authcode", smsCode);
                // The challenge is always marked as SMS-only, with no short password, for an
                // order.
                LogicUtil.jsonPut(data, "hasShortPwd", false);
                LogicUtil.jsonPut(data, "bizType", "order");
                onVerifySuccess(data);
            }
        } else if (v == tvSmsError) {
            // Forwards the click to the view's own handler, then records a tracking event.
            tvSmsError.onClick(tvSmsError);
            trackData("NoReciveVerityCode");
        }
    }

    /**
     * 根据验证码发送结果更新界面
     *
     * @param isSuccess 是否发送成功
     * @param msg       发送成功后显示的提示
     */
    public void initSendSmsView(boolean isSuccess, CharSequence msg) {
        // A failed send resets the cooldown so the user can request another code straight away.
        if (!isSuccess)
            btnSendSms.resetColdTime();
        if (isSuccess)//验证码发送成功后，显示发送提示
        {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(msg);
        }
    }

    @Override
    protected void onPayFinished(boolean isNeedToCloseWithDialog, Boolean passed) {
        super.onPayFinished(isNeedToCloseWithDialog, passed);
        // The pass result is forwarded so the button chooses its own reset; the code field is
        // cleared whatever the result.
        btnSendSms.resetColdTime(passed);
        etSmsCode.setText("");
    }
}
