/*
 * Full-page short-password check. Title, forgot-password action and tip come from the intent
 * extras, and a numeric keyboard is bound to a grid password view. When the grid listener reports
 * success, the password is encoded with the top bus and sent to validate_pwd.htm. On success a
 * "000000" event goes to the "verifyPwd" controller and the activity finishes. Leaving through
 * back sends a "-100" user-exit event instead.
 */
package com.netease.epay.sdk.klvc.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base.view.gridpwd.EpaySdkPasswordChangedListener;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.base.view.gridpwd.OnPasswordChangedListener;
import com.netease.epay.sdk.base_kl.view.KLNumKeyboardLayout;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

public class VerifyShortPwdActivity extends SdkActivity {

    private KLNumKeyboardLayout keyboardLayout;
    private GridPasswordView passwordView;

    /**
     * All entries of args are copied next to pageTitle, so the pageTips and needForgetPwd set by
     * VerifyPwdController are read back in onCreateSdkActivity.
     */
    public static final void startActivity(Context activity, String pageTitle, Bundle args) {
        Intent intent = new Intent(activity, VerifyShortPwdActivity.class);
        intent.putExtra("pageTitle", pageTitle);
        intent.putExtras(args);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isTransparentStatusBar(){
        return false;
    }

    @Override
    protected void onCreateSdkActivity(Bundle loadState) {
        setContentView(R.layout.klpsdk_actv_verify_pwd);
        // These defaults hold when there is no intent: no title, no tips, forgot-password shown.
        String pageTips = null;
        String pageTitle = null;
        boolean needForgetPwd = true;
        if (getIntent() != null) {
            pageTitle = getIntent().getStringExtra("pageTitle");
            pageTips = getIntent().getStringExtra("pageTips");
            needForgetPwd = getIntent().getBooleanExtra("needForgetPwd", true);
        }
        ActivityTitleBar atb = (ActivityTitleBar) findViewById(R.id.atb);
        // A missing or empty title falls back to the standard verify-password string.
        if (!TextUtils.isEmpty(pageTitle)) {
            atb.setTitle(pageTitle);
        } else {
            atb.setTitle(getString(R.string.klpsdk_verify_pwd));
        }

        // False hides the done text entirely. True relabels it as forgot-password, which routes to
        // reset with the result ignored.
        if (needForgetPwd) {
            atb.getTvDone().setText(R.string.klpsdk_risk_long_forget);
            atb.setDoneListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    ControllerRouter.route("resetPwd", VerifyShortPwdActivity.this, ControllerJsonBuilder.getResetPwdJson(false, 1), new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {

                        }
                    });
                }
            });
        } else {
            atb.getTvDone().setVisibility(View.GONE);
        }

        passwordView = (GridPasswordView) findViewById(R.id.et_setshorty_pwd);
        keyboardLayout = (KLNumKeyboardLayout) findViewById(R.id.keyboard);
        keyboardLayout.bindInput(passwordView);
        passwordView.setOnPasswordChangedListener(changedListener);
        TextView tvTips = (TextView) findViewById(R.id.tv_actvresetpwd_top_guide_x);
        // Empty or missing tips fall back to the default prompt.
        tvTips.setText(TextUtils.isEmpty(pageTips) ? getString(R.string.klpsdk_pls_input_pwd_check_id) : pageTips);
    }

    OnPasswordChangedListener changedListener = new EpaySdkPasswordChangedListener() {
        @Override
        public void onPwdChanged(boolean success, String password) {
            // When success is false nothing is sent.
            if (success) {
                JSONObject jsonData = new JsonBuilder().build();
                // Only the output of DigestUtil.encode with the top bus is sent, never the raw
                // password.
                LogicUtil.jsonPut(jsonData, "password", DigestUtil.encode(password, ControllerRouter.getTopBus()));
                HttpClient.startRequest("validate_pwd.htm", jsonData, false, VerifyShortPwdActivity.this, mListener);
            }
        }
    };

    /**
     * 支付密码验证通过
     */
    protected NetCallback<Object> mListener = new NetCallback<Object>() {
        @Override
        public void success(FragmentActivity activity, Object dataJson) {
            VerifyPwdController controller = (VerifyPwdController) ControllerRouter.getController("verifyPwd");
            if (controller != null) {
                controller.deal(new BaseEvent("000000", null, VerifyShortPwdActivity.this));
            }
            // finish runs even when no controller is registered, so the screen closes either way.
            finish();
        }

        @Override
        public void onResponseArrived() {
            super.onResponseArrived();
            if (!isDestroyed()) {
                passwordView.clearPassword();
            }
        }
    };


    @Override
    public void back(View view) {
        // The base back handling runs first, then the controller gets "-100" with a manual-exit
        // message. Without a registered controller no event is sent.
        super.back(view);
        VerifyPwdController controller = (VerifyPwdController) ControllerRouter.getController("verifyPwd");
        if (controller != null) {
            controller.deal(new BaseEvent("-100", "用户手动退出该业务", VerifyShortPwdActivity.this));
        }
    }

}
