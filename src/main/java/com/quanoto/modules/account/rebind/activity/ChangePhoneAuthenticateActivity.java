/*
 * Collects the user's real name and ID card number, checks them locally, and sends them with the
 * logged-in account id to the pre-rebinding request that starts a phone change. onCreate inflates
 * the layout, and initView wires the submit button to submit. A successful response carries a
 * token, which is passed to ChangePhoneVerifyNewPhoneActivity before this screen closes. A limit
 * or blocked error code shows a dialog and keeps the screen open. Any other error opens
 * ChangePhoneFailActivity with the server message and closes this screen.
 */
package com.quanoto.modules.account.rebind.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.edittext.ClearEditText;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.account.rebind.model.PreBindingResult;
import com.quanoto.modules.account.rebind.model.RebindingApi;
import com.quanoto.modules.account.rebind.model.RebindingPhoneDto;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChangePhoneAuthenticateActivity extends BaseActivity {
    private TextView mAccountChangePhoneTip;
    private ClearEditText mAccountIdCard;
    private ClearEditText mAccountRealName;
    private TextView mVerifyPhoneSubmit;
    private LinkClickableTextView mVerifyPhoneErrorTv;

    static {
        ReportUtil.addClassCallTime(-779765912);
    }

    /**
     * Starts this screen through Router with no extras, so every input comes from the user and
     * from LoginHelper.
     */
    public static void launchActivity(Context context) {
        Router.with(context).toClass(ChangePhoneAuthenticateActivity.class).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_authenticate);
        initView();
    }

    private void initView() {
        // mTitleLayout is not declared in this class, so it is an inherited field that this screen
        // fills in.
        mTitleLayout = (TitleLayout) findViewById(R.id.account_change_phone_title);
        mAccountChangePhoneTip = (TextView) findViewById(R.id.account_change_phone_tip);
        mAccountRealName = (ClearEditText) findViewById(R.id.account_real_name);
        mAccountIdCard = (ClearEditText) findViewById(R.id.account_id_card);
        mVerifyPhoneErrorTv = (LinkClickableTextView) findViewById(R.id.verify_phone_error_tv);
        mVerifyPhoneSubmit = (TextView) findViewById(R.id.verify_phone_submit);
        // The listener records the click with ClickTracker first, so the click is tracked even
        // when validation then fails.
        mVerifyPhoneSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                submit();
            }
        });
    }

    private void submit() {
        // Hides any earlier error first, so a stale message does not stay visible after the input
        // is corrected.
        mVerifyPhoneErrorTv.setVisibility(View.GONE);
        // Trimming means input made only of spaces counts as empty and fails the checks below.
        String realName = mAccountRealName.getText().toString().trim();
        String idCard = mAccountIdCard.getText().toString().trim();
        // The checks run in order (name, then ID presence, then ID length), and only the first
        // failure is shown; on any failure no request is sent.
        if (TextUtils.isEmpty(realName)) {
            mVerifyPhoneErrorTv.setText("姓名不能为空");
            mVerifyPhoneErrorTv.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(idCard)) {
            mVerifyPhoneErrorTv.setText("身份证号不能为空");
            mVerifyPhoneErrorTv.setVisibility(View.VISIBLE);
        } else if (idCard.length() != 18) {
            mVerifyPhoneErrorTv.setText("请输入格式正确的身份证号");
            mVerifyPhoneErrorTv.setVisibility(View.VISIBLE);
        } else {
            // Disabled so repeated taps cannot send duplicate requests. Only onError re-enables
            // it, because success closes the screen.
            mVerifyPhoneSubmit.setClickable(false);
            RebindingPhoneDto dto = new RebindingPhoneDto();
            dto.realName = realName;
            dto.idCard = idCard;
            // The account to rebind is taken from LoginHelper rather than from the form.
            dto.userName = LoginHelper.getAccountId();
            RebindingApi.preRebinding(dto, new QuanotoRequestEngine.NetCallback<PreBindingResult>() {
                @Override
                public void onSuccess(PreBindingResult result) {
                    // The token from the pre-rebinding result is handed to the next step, which
                    // needs it to continue the flow.
                    ChangePhoneVerifyNewPhoneActivity.launchActivity(ChangePhoneAuthenticateActivity.this, result.token);
                    finish();
                }

                @Override
                public void onError(int errorCode, String msg, Object extra) {
                    mVerifyPhoneSubmit.setClickable(true);
                    // Both the limit and the blocked codes clear open dialogs, then show the
                    // server message in a dialog with no click listener, leaving the user here to
                    // retry or leave.
                    if (errorCode == RebindingApi.ERROR_CODE_LIMIT) {
                        DialogUtils.dismissAll();
                        DialogUtils.createDialog((Context) ChangePhoneAuthenticateActivity.this, (CharSequence) msg,
                                (DialogCallbacks.DialogClickListener) null).show();
                    } else if (errorCode == RebindingApi.ERROR_CODE_BLOCKED) {
                        DialogUtils.dismissAll();
                        DialogUtils.createDialog((Context) ChangePhoneAuthenticateActivity.this, (CharSequence) msg,
                                (DialogCallbacks.DialogClickListener) null).show();
                    } else {
                        // Every other error ends the flow on the failure screen with the server
                        // message.
                        ChangePhoneFailActivity.launchActivity(ChangePhoneAuthenticateActivity.this, msg);
                        finish();
                    }
                }
            });
        }
    }
}
