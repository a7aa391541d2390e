/*
 * Shows the currently bound phone number passed in by the caller, and asks the server through
 * confirmRebinding how many changes remain before letting the user continue. The confirm button
 * stays disabled until that request answers. Either answer enables the button and shows the count
 * text, but only an error sets mCanChangePhone to false. A click then either toasts the stored
 * error message or opens ChangePhoneVerifyOldPhoneActivity with the same number and closes this
 * screen.
 */
package com.quanoto.modules.account.rebind.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.account.rebind.model.ConfirmRebindingResult;
import com.quanoto.modules.account.rebind.model.RebindingApi;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChangePhoneConfirmActivity extends BaseActivity {
    /**
     * Extra key shared by launchActivity, which writes the number, and initView, which reads it.
     */
    private static final String PHONE_NUMBER = "PhoneNumber";
    private TextView mAccountTip;
    private TextView mAccountChangeTimeLimit;
    private TextView mAccountChangePhoneConfirm;
    /**
     * Holds the times value from a successful confirm response; it starts at 1 until one arrives.
     */
    private int limitTime = 1;
    /**
     * Starts true and is set false only in onError. Because the button is disabled until a
     * response arrives, the starting value is never what a click sees.
     */
    private boolean mCanChangePhone = true;
    /**
     * Replaced only in onError, and shown by the click handler when mCanChangePhone is false.
     */
    private String mErrorMessage = "";

    static {
        ReportUtil.addClassCallTime(1304768779);
    }

    public static void launchActivity(Context context, String number) {
        Router.with(context).toClass(ChangePhoneConfirmActivity.class).putExtra(PHONE_NUMBER, number).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_confirm);
        initView();
        initData();
    }

    private void initData() {
        // Disabled before the request so no click can act before mCanChangePhone reflects the
        // server's answer.
        mAccountChangePhoneConfirm.setEnabled(false);
        RebindingApi.confirmRebinding(new QuanotoRequestEngine.NetCallback<ConfirmRebindingResult>() {
            @Override
            public void onSuccess(ConfirmRebindingResult result) {
                mAccountChangeTimeLimit.setText(getResources()
                                .getString(R.string.account_change_time_limit, result.times));
                mAccountChangeTimeLimit.setVisibility(View.VISIBLE);
                mAccountChangePhoneConfirm.setEnabled(true);
                limitTime = result.times;
                mCanChangePhone = true;
            }

            @Override
            public void onError(int errorCode, String msg, Object extra) {
                // The count comes from extra when it is a ConfirmRebindingResult, otherwise 0. For
                // example, an error with a null extra shows a count of 0.
                mAccountChangeTimeLimit.setText(getResources()
                                .getString(R.string.account_change_time_limit,
                                                extra instanceof ConfirmRebindingResult ?
                                                                ((ConfirmRebindingResult) extra).times :
                                                                0));
                mAccountChangeTimeLimit.setVisibility(View.VISIBLE);
                // Enabled even on error so that a click can repeat the error message as a toast.
                mAccountChangePhoneConfirm.setEnabled(true);
                ToastUtils.show(msg);
                mErrorMessage = msg;
                mCanChangePhone = false;
            }
        });
    }

    private void initView() {
        // Declared final so the click listener can capture it and pass the same number to the next
        // step.
        final String phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        mTitleLayout = (TitleLayout) findViewById(R.id.account_change_phone_title);
        mAccountTip = (TextView) findViewById(R.id.account_tip);
        mAccountChangeTimeLimit = (TextView) findViewById(R.id.account_change_time_limit);
        mAccountChangePhoneConfirm = (TextView) findViewById(R.id.account_change_phone_confirm);

        mAccountTip.setText(
                        getResources().getString(R.string.account_your_bound_phone, phoneNumber));
        mAccountChangePhoneConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (!mCanChangePhone) {
                    ToastUtils.show(mErrorMessage);
                } else {
                    ChangePhoneVerifyOldPhoneActivity.launchActivity(ChangePhoneConfirmActivity.this, phoneNumber);
                    finish();
                }
            }
        });
    }

}
