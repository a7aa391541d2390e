/*
 * Shows the screen where the user types the SMS code sent to a new phone number, then passes that
 * code to the presenter to change the phone. launch() puts the phone and uuid into the intent, and
 * readIntentExtras reads them back when the screen is created. If either value is missing, the
 * screen closes before any view is wired. Submitting sends the code with the same phone and uuid
 * to presenter.modifyPhone, and a resend from the SMS button asks the presenter to send a code to
 * that phone.
 */
package com.netease.epay.sdk.rephone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_kl.view.SendSmsButton;
import com.netease.epay.sdk.base.view.SmsErrorTextView;
import com.netease.epay.sdk.rephone.presenter.VerifyPhonePresenter;
import com.netease.epay.sdk.wallet.R;

/**
 * 输入新手机号验证短信
 */
public class VerifyPhoneActivity extends BasePresenterActivity<VerifyPhonePresenter> implements View.OnClickListener, SendSmsButton.ISendSmsListener {

    private String phone;
    private String uuid;

    private TextView phoneNumberText;
    private Button doneButton;
    private SendSmsButton sendSmsButton;

    private EditText smsCodeEditText;

    /**
     * The extra keys "verifyPhone" and "uuid" must match the ones readIntentExtras reads; if they
     * differ, both fields come back null and the screen finishes at once.
     */
    public static void launch(Context context, String phone, String uuid) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("verifyPhone", phone);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_phone_verification);
        readIntentExtras();
        // Both values are needed later, for submitting and for resending. If either is null or
        // empty, the activity finishes here, so initViews and bindInputs never run with missing
        // data.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(uuid)) {
            finish();
            return;
        }
        initViews();
        bindInputs();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("verifyPhone");
        uuid = intent.getStringExtra("uuid");
    }

    private void initViews() {
        phoneNumberText = findViewById(R.id.epaysdk_tvPhoneNumber);

        sendSmsButton = findViewById(R.id.btn_send_sms);
        sendSmsButton.sendSms(true);

        smsCodeEditText = findViewById(R.id.et_input_sms);

        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        // The phone is shown through LogicUtil.formatPhoneNumber inside the new-phone description
        // string, not as raw text.
        phoneNumberText.setText(getString(R.string.epaysdk_password_phone_verify_new_phone_desc, LogicUtil.formatPhoneNumber(phone)));

        SmsErrorTextView tvReceivingSmsError = findViewById(R.id.tv_receiving_sms_error);
        tvReceivingSmsError.setNoSmsType(5);
    }

    private void bindInputs() {
        EditBindButtonUtil bindButtonUtil = new EditBindButtonUtil(doneButton);
        bindButtonUtil.addEditText(smsCodeEditText);

        // Registers this activity so that a send action on the button lands in sendSms below.
        sendSmsButton.setListener(this);

        LogicUtil.showSoftInput(smsCodeEditText);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Only emptiness is checked; any non-empty text goes to the presenter as it is.
        String smsCode = smsCodeEditText.getText().toString();
        if (!TextUtils.isEmpty(smsCode)) {
            submitCode(smsCode);
        } else {
            showToast("请输入正确的验证码");
        }
    }

    private void submitCode(String code) {
        presenter.modifyPhone(code, phone, uuid);
    }

    @Override
    public void sendSms() {
        presenter.sendSmsCode(phone, new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object resp) {

            }
        });
    }
}
