/*
 * Screen that collects an SMS code for a phone and uuid, then hands code, phone and uuid to the
 * presenter to finish the phone change. start() passes phone and uuid as intent extras, which
 * onCreateSdkActivity reads back, and views and listeners are set up only when both are non-empty.
 * The send-SMS button calls back into sendSms(), which asks the presenter to send a code to the
 * same phone.
 */
package com.netease.epay.sdk.klvc.rephone.ui;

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
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base_kl.view.SendSmsButton;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.rephone.presenter.VerifyPhonePresenter;

/**
 * Description : 修改绑定手机的处理界面，在此界面完成验证与修改绑定手机号的逻辑
 */
public class VerifyPhoneActivity extends AbsChangePhoneActivity<VerifyPhonePresenter>
        implements View.OnClickListener, SendSmsButton.ISendSmsListener {
    private EditText edtInputSms;
    private Button btnOk;
    private SendSmsButton btnSendSms;
    private TextView tvSmsSentTo;
    private String phone;
    private String uuid;
    private ActivityTitleBar atb;

    /**
     * The extra keys "verifyPhone" and "uuid" must match the keys read in extractParams.
     */
    public static void start(Context context, String phone, String uuid) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        intent.putExtra("verifyPhone", phone);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.klpsdk_actv_phone_verification);
        extractParams();
        // A missing phone or uuid ends the flow with SDK_ERROR before any view lookup, so the OK
        // button never gets its click listener.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(uuid)) {
            failedOnInvalidateProcess(ErrorCode.CUSTOM_CODE.SDK_ERROR);
            return;
        }
        setupViews();
        setupActions();
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        String smsCode = edtInputSms.getText().toString();
        // Only emptiness is checked: any non-empty code goes to the presenter, and an empty one
        // shows a toast asking for a correct code.
        if (!TextUtils.isEmpty(smsCode)) {
            executeModifyAction(smsCode);
        } else {
            showToast("请输入正确的验证码");
        }
    }

    private void executeModifyAction(String sms) {
        presenter.startOperation(sms, phone, uuid);
    }

    @Override
    public void sendSms() {
        // The success callback is empty, so this screen takes no further action after the code is
        // sent.
        presenter.sendSms(phone, new NetCallback() {
            @Override
            public void success(FragmentActivity activity, Object result) {

            }
        });
    }

    private void extractParams() {
        Intent intent = this.getIntent();
        phone = intent.getStringExtra("verifyPhone");
        uuid = intent.getStringExtra("uuid");
    }

    private void setupViews() {
        tvSmsSentTo = (TextView) findViewById(R.id.epaysdk_tvPhoneNumber);
        btnSendSms = (SendSmsButton) findViewById(R.id.tvCountDown);
        // Called right after lookup, before setupActions attaches this activity as the button's
        // listener.
        btnSendSms.sendSms(true);
        edtInputSms = (EditText) findViewById(R.id.etSmsCode);
        btnOk = (Button) findViewById(R.id.btn_done);
        btnOk.setOnClickListener(this);

        // Shows the phone, formatted by LogicUtil, inside the localized description string.
        tvSmsSentTo.setText(getString(R.string.klpsdk_password_phone_verify_new_phone_desc, LogicUtil.formatPhoneNumber(phone)));
        atb = (ActivityTitleBar) findViewById(R.id.atb);
        atb.setSubtitleShow(false);
    }

    private void setupActions() {
        // Links the OK button to the SMS input field through EditBindButtonUtil.
        new EditBindButtonUtil(btnOk).addEditText(edtInputSms);
        btnSendSms.setListener(this);
        LogicUtil.showSoftInput(edtInputSms);
    }
}
