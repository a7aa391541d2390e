/*
 * Entry screen for changing the bound phone, opened with a cbgCustom flag. With the flag set, it
 * shows its own layout and loads account info to display the bound number. Its button then either
 * routes to the card controller, when no number is bound, or runs the precheck. Without the flag
 * it sets no layout, makes the status bar translucent on newer systems, and runs the precheck at
 * once.
 */
package com.netease.epay.sdk.rephone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.rephone.presenter.BindPhonePresenter;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;
import com.netease.epay.sdk.train.common.GetAccountInfoTk;
import com.netease.epay.sdk.wallet.R;

public class ChangePhoneEntranceActivity extends BasePresenterActivity<BindPhonePresenter> implements View.OnClickListener {

    private TextView boundPhoneView;
    private TextView changeButton;
    /**
     * Set only when the account info returns a non-empty mobile. Whether it is empty decides which
     * path the change button takes.
     */
    private String boundPhone;

    public static void start(Context context, boolean cbgCustom) {
        Intent intent = new Intent(context, ChangePhoneEntranceActivity.class);
        intent.putExtra("cbgCustom", cbgCustom);
        context.startActivity(intent);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v == changeButton) {
            // With no bound phone, the card controller opens instead. On success the flow exits
            // with 000000 and the mobilePhone value from the extra params; the value is null when
            // no extra params come back.
            if (TextUtils.isEmpty(boundPhone)) {
                ControllerRouter.route("card", this, ControllerJsonBuilder.getCardJson(false, 3, null), new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult controllerResult) {
                        // A failed card flow does nothing here, leaving this screen open.
                        if (controllerResult.isSuccess) {
                            String phone = null;
                            if (controllerResult.otherParams != null) {
                                phone = controllerResult.otherParams.optString("mobilePhone");
                            }
                            BaseEvent baseEvent = new BaseEvent("000000", null);
                            baseEvent.obj = phone;
                            exit(baseEvent);
                        }
                    }
                });
            } else {
                // The presenter ignores this argument; the precheck needs no input.
                presenter.queryPrecheck("");
            }
        }
    }


    @Override
    public void back(View v) {
        super.back(v);
        exit(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT));
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        // A null intent is treated the same as a false flag.
        boolean cbgCustom;
        if (getIntent() != null) {
            cbgCustom = getIntent().getBooleanExtra("cbgCustom", false);
        } else {
            cbgCustom = false;
        }

        if (cbgCustom) {
            initViews();
        } else {
            //透明状态栏
            Window window = getWindow();
            // FLAG_TRANSLUCENT_STATUS is added only on API 23 and above, and only when a window
            // exists.
            if (window != null)
                if (Build.VERSION.SDK_INT >= 23) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            // Callers without the flag never see this screen's views; the precheck leads straight
            // to the method screen or to exit.
            presenter.queryPrecheck("");
        }
    }

    private void initViews() {
        setContentView(R.layout.epaysdk_actv_entrance_bind_phone);
        boundPhoneView = (TextView) findViewById(R.id.epaysdk_tvBoundPhone);
        changeButton = (TextView) findViewById(R.id.epaysdk_btnChangeNumber);

        changeButton.setOnClickListener(this);
        // Account info loads asynchronously after the button is wired. A tap before it returns
        // sees an empty boundPhone and takes the card route.
        Train.get(new GetAccountInfoTk()).of(this).exe(new IReceiver() {
            @Override
            protected void success(Object obj) {
                showAccountInfo((AccountInfoDto) obj);
            }

            protected void showAccountInfo(AccountInfoDto result) {
                if (result != null && !TextUtils.isEmpty(result.getMobile())) {
                    boundPhone = result.getMobile();
                    boundPhoneView.setText(getString(R.string.epaysdk_password_phone_bound_number, result.getMobile()));
                } else {
                    // A null result or empty mobile switches both the label and the button text to
                    // the no-phone variants.
                    boundPhoneView.setText(R.string.epaysdk_rephone_no_phone_tips);
                    changeButton.setText(R.string.epaysdk_rephone_no_phone_btn);
                }
            }

            @Override
            protected boolean fall(NewBaseResponse baseResponse, OtherCase oc) {
                // A failed account load ends the flow with the server's code and message, and the
                // default failure handling still runs afterwards.
                ChangePhoneEntranceActivity.this.exit(new BaseEvent(baseResponse.retcode, baseResponse.retdesc));
                return super.fall(baseResponse, oc);
            }
        });
    }

}
