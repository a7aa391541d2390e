/*
 * Hosts the SMS-code step of a verification flow. When the view is created it binds a numeric
 * keyboard to the code field, asks the send button to send a code, and shows a hint with the phone
 * number. sendSms() implements the button's listener interface and posts the send request, and
 * smsCallback updates the hint from the result. Pressing the next-step button wraps the typed code
 * in a JSON parameter and hands it to the inherited verify(JSONObject). exit() closes the host
 * activity and forwards the final event to the controller registered under "verifySms".
 */
package com.netease.epay.sdk.klvc.verify;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.SmsCode;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base_kl.view.KLNumKeyboardLayout;
import com.netease.epay.sdk.base_kl.view.KLSmsErrorTextView;
import com.netease.epay.sdk.base_kl.view.SendSmsButton;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseFragment;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class VerifySmsFragment extends BaseVerifyFragment implements View.OnClickListener, SendSmsButton.ISendSmsListener {
    /**
     * Read from the fragment bundle in parseBundle; appended to both hint strings and passed to
     * the no-SMS error view.
     */
    private String mobilePhone;
    private TextView tvHint;
    private SendSmsButton btnSendSms;
    private KLNumKeyboardLayout keyboard;
    private EditText etInputSms;
    private KLSmsErrorTextView smsErrorTextView;

    /**
     * Shared by every send request; each branch checks isDetached() before touching views.
     */
    private NetCallback<SmsCode> smsCallback = new NetCallback<SmsCode>() {
        @Override
        public void success(FragmentActivity activity, SmsCode response) {
            // The hint switches to the "sent" wording only on success, because onViewCreated
            // starts it with the "will send" wording.
            if (!isDetached()) {
                tvHint.setText(verityCodeSendSuccTips());
            }
        }

        @Override
        public boolean parseFailureBySelf(NewBaseResponse response) {
            // Returning true when detached tells the callback that the failure has been handled,
            // so no views are touched; otherwise the button's countdown is reset so the user can
            // resend, and false lets the normal failure handling run as well.
            if (isDetached()) {
                return true;
            } else {
                btnSendSms.resetColdTime();
                tvHint.setText(verityCodeSendFailTips());
                return false;
            }
        }
    };

    @Override
    protected BaseFragment.Config.Builder getConfigBuilder() {
        return super.getConfigBuilder()
                .setFullScreen(false)
                .setContentBackground(getResources().getColor(R.color.epaysdk_common_bg_quanoto))
                .setLayoutId(R.layout.klpbase_frag_base_sms);
    }

    @Override
    void parseBundle(Bundle bundle) {
        super.parseBundle(bundle);
        // Looked up under the "mobilePhone" key, which the host activity copies from the caller's
        // bundle into the fragment arguments.
        mobilePhone = bundle.getString("mobilePhone");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar.setTitle("请输入短信验证码");

        keyboard = (KLNumKeyboardLayout) view.findViewById(R.id.keyboard);
        etInputSms = (EditText) view.findViewById(R.id.etSmsCode);
        keyboard.bindInput(etInputSms);

        smsErrorTextView = (KLSmsErrorTextView) view.findViewById(R.id.tv_receiving_sms_error);
        smsErrorTextView.setPhoneNum(mobilePhone);
        smsErrorTextView.setNoSmsType(1);
        etInputSms.setHint(getString(R.string.klpbase_verify_code_input_hint));

        btnSendSms = (SendSmsButton) view.findViewById(R.id.tvCountDown);
        btnSendSms.setListener(this);
        // Sends a code as soon as the screen opens, through the listener set on the line above.
        btnSendSms.sendSms(true);

        tvHint = (TextView) view.findViewById(R.id.tvPhone);
        tvHint.setVisibility(View.VISIBLE);
        // Starts with the "will send" tip; smsCallback replaces it with the "sent" tip once the
        // request succeeds.
        tvHint.setText(verityCodeSendFailTips());

        Button nextStep = (Button) view.findViewById(R.id.btn_riskverify_token_c);
        nextStep.setOnClickListener(this);
        new EditBindButtonUtil(nextStep)
                .addEditText(etInputSms);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.btn_riskverify_token_c) {
            String smsCode = etInputSms.getText().toString();
            // Verification is blocked until the send button's isClick flag is set, so a code is
            // only submitted after a send has been triggered; otherwise a toast asks the user to
            // get a code first.
            if (!btnSendSms.isClick) {
                ToastUtil.show(getActivity(),"请先获取验证码");
            } else {
                verify(smsCode);
            }
        }
    }

    @Override
    public void sendSms() {
        // The body carries only what JsonBuilder adds plus smsType "MOBILE_SMS"; no phone number
        // is added here.
        JSONObject param = new JsonBuilder().build();
        LogicUtil.jsonPut(param, "smsType", "MOBILE_SMS");
        HttpClient.startRequest("send_auth_code.htm", param, false, getActivity(), smsCallback);
    }

    String verityCodeSendSuccTips() {
        return getString(R.string.klpsdk_vcode_sent2_phone_) + mobilePhone;
    }

    String verityCodeSendFailTips() {
        return getString(R.string.klpsdk_vcode_will_wend2_) + mobilePhone;
    }

    /**
     * Builds the request for the inherited verify(JSONObject). For code "123456", param gets the
     * base fields from addBizType() plus protectSmsValidItem = {"validContent":"123456"}.
     */
    private void verify(String smsCode) {
        //组装param
        JSONObject param = new JsonBuilder()
                .addBizType()
                .build();
        JSONObject verityItem = new JSONObject();
        LogicUtil.jsonPut(verityItem, "validContent", smsCode);
        LogicUtil.jsonPut(param, "protectSmsValidItem", verityItem);

        verify(param);
    }

    @Override
    protected void exit(BaseEvent event) {
        // The activity is finished only when it is attached and not already finishing. The event
        // is still routed afterwards, and it is dropped if no "verifySms" controller is
        // registered.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }

        BaseController controller = ControllerRouter.getController("verifySms");
        if (controller != null) {
            controller.deal(event);
        }
    }

}
