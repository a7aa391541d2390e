/*
 * Payment-security settings screen covering several actions: setting, resetting and modifying the
 * password, changing the secure phone, a switch routed to close_risk, and turning fingerprint
 * payment on or off. updateSecurityViews draws the screen from WalletDataHolder, both on creation
 * and after account data is reloaded. Each action is passed to ControllerRouter under a name, and
 * its callback updates the views and WalletDataHolder. pwdChanged is set after a password reset
 * starts or an add-card broadcast arrives. It makes the next onResume fetch account details for
 * the wallet controller's channel and redraw.
 */
package com.netease.epay.sdk.wallet.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.model.AccountDetail;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.finger.FingerController;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;
import com.netease.epay.sdk.wallet.WalletController;
import com.netease.epay.sdk.wallet.WalletDataHolder;
import com.netease.epay.sdk.wallet.model.CBGAccountDetail;

import org.json.JSONObject;

public class WalletPayManagerActivity extends SdkActivity implements View.OnClickListener {

    private TextView forgetPwdText, modifyPhoneText, maskPhoneText;
    private View divider, modifyPwdDivider, forgetPwdButton, modifyPwdButton, closeGenView, switchFingerView;
    private CheckBox genCheckBox, fingerCheckBox;
    /**
     * Set when account data may be stale; onResume reads it and clears it.
     */
    private boolean pwdChanged = false;
    /**
     * When false, the modify-password hint text is emptied and its height reduced to 12dp.
     */
    private boolean showModifyPwdHint;

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults to true when the launching Intent has no such extra.
        showModifyPwdHint = getIntent().getBooleanExtra("showModifyPwdHint", true);
        super.onCreate(savedInstanceState);
        // FrameworkActivityManager keeps this activity as a temporary class until onDestroy
        // removes it.
        FrameworkActivityManager.getInstance().setTempKeepActivityClass(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.netease.epay.sdk.add.card.suc");
        // An add-card success broadcast only marks pwdChanged, so the account reload waits for the
        // next resume.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(addCardReceiver, filter);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_wallet_pay_manager);
        View content = findViewById(android.R.id.content);
        if (content != null)
            content.setBackgroundDrawable(getResources().getDrawable(R.drawable.epaysdk_actv_bg_withlogo));
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        divider = findViewById(R.id.v_divier1);
        // forgetPwdText and forgetPwdButton are the same view, and so are modifyPwdDivider and
        // modifyPwdButton. Hiding modifyPwdDivider in setPwdSettingsVisible therefore hides the
        // modify-password entry itself.
        modifyPwdDivider = findViewById(R.id.tv_modify_pwd);
        forgetPwdButton = findViewById(R.id.tv_forget_pwd);
        modifyPhoneText = (TextView) findViewById(R.id.tvModifySecurePhoneNo);
        maskPhoneText = (TextView) findViewById(R.id.tvMaskPhoneNo);
        modifyPwdButton = findViewById(R.id.tv_modify_pwd);
        closeGenView = findViewById(R.id.v_close_gen);
        switchFingerView = findViewById(R.id.v_switch_finger);
        forgetPwdButton.setOnClickListener(this);
        modifyPwdButton.setOnClickListener(this);
        closeGenView.setOnClickListener(this);
        switchFingerView.setOnClickListener(this);
        if (!showModifyPwdHint) {
            TextView modifyHintView = (TextView) findViewById(R.id.tvModifyPwdHint);
            modifyHintView.setText("");
            modifyHintView.setHeight(UiUtil.dp2px(this, 12));
        }
        updateSecurityViews();
    }

    /**
     * Called on creation and after each account reload. The phone row and the password rows are
     * set both ways. The switch row and the fingerprint row are only ever made visible, never
     * hidden.
     */
    private void updateSecurityViews() {
        if (WalletDataHolder.hasSecurePhone()) {
            findViewById(R.id.flModifySecurePhoneNo).setVisibility(View.VISIBLE);
            maskPhoneText.setText(WalletDataHolder.getSecurePhone());
            modifyPhoneText.setOnClickListener(this);
        } else {
            findViewById(R.id.flModifySecurePhoneNo).setVisibility(View.GONE);
        }
        // showCloseGen looks up genCheckBox, so the box exists before its checked state is set
        // below.
        showCloseGen(WalletDataHolder.isGenOpen());
        if (genCheckBox != null)
            genCheckBox.setChecked(WalletDataHolder.isGenChecked());
        setPwdSettingsVisible(WalletDataHolder.hasPayPwd());
        fingerCheckBox = (CheckBox) findViewById(R.id.cb_finger_status);
        // The fingerprint row appears only when FingerController reports fingerprint use possible,
        // given the holder's enabled and settable flags.
        boolean canUseFinger = FingerController.isFingerprintEnabled(this, WalletDataHolder.isFingerEnabled(), WalletDataHolder.isFingerSettable());
        showFingerOpen(canUseFinger);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameworkActivityManager.getInstance().removeTempKeepActivityClass(this);
        // Puts the shared business type back to BIZ_WALLET after the actions on this screen have
        // changed it.
        CoreData.biz = BizType.BIZ_WALLET;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(addCardReceiver);
    }

    /**
     * 是否显示关闭开关
     */
    private void showCloseGen(boolean show) {
        // The checkbox is looked up whether or not show is true, so closeGenPay can read it even
        // when the row stays hidden.
        genCheckBox = ((CheckBox) findViewById(R.id.cb_gen_status));
        if (show) {
            findViewById(R.id.fl_close_gen).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_close_gen_tips).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否已设置支付密码
     */
    private void setPwdSettingsVisible(boolean visible) {
        // Without a pay password, the modify entry and divider are hidden and the forget entry is
        // relabeled to set a mobile payment password. With one, the entry reads as forgot mobile
        // payment password.
        if (!visible) {
            divider.setVisibility(View.GONE);
            modifyPwdDivider.setVisibility(View.GONE);
            forgetPwdText.setText("设置手机支付密码");
        } else {
            divider.setVisibility(View.VISIBLE);
            modifyPwdDivider.setVisibility(View.VISIBLE);
            forgetPwdText.setText("忘记手机支付密码");
        }
    }

    /**
     * 是否显示指纹支付开关
     */
    private void showFingerOpen(boolean show) {
        if (show) {
            findViewById(R.id.fl_open_finger).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_open_finger_tips).setVisibility(View.VISIBLE);
            fingerCheckBox.setChecked(WalletDataHolder.isFingerEnabled());
        }
    }

    private void resetPassword(View v) {
        // hasPayPwd chooses both values: BIZ_FORGET_PWD with argument 1 when a password exists,
        // and BIZ_SET_PWD with 2 when none does.
        CoreData.biz = WalletDataHolder.hasPayPwd() ? BizType.BIZ_FORGET_PWD : BizType.BIZ_SET_PWD;
        ControllerRouter.route("resetPwd", this, ControllerJsonBuilder.getResetPwdJson(false, WalletDataHolder.hasPayPwd() ? 1 : 2), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess) {
                    setPwdSettingsVisible(true);
                    WalletDataHolder.setPwdSet(true);
                }
            }
        });
        // The flag is set as soon as the flow starts, not when it ends. The next onResume
        // therefore reloads account data even if the user backs out.
        pwdChanged = true;
    }

    private void modifyPassword(View v) {
        CoreData.biz = BizType.BIZ_MODIFY_PWD;
        ControllerRouter.route("modifyPwd", this, null, null);
    }

    private void closeGenPay(View v) {
        // The status sent follows the current checkbox, 1 when checked and 2 when not. The box is
        // flipped only after the controller reports success.
        int status = genCheckBox.isChecked() ? 1 : 2;
        ControllerRouter.route("close_risk", this, ControllerJsonBuilder.getCloseRiskJson(status), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess)
                    genCheckBox.setChecked(!genCheckBox.isChecked());
            }
        });
    }

    private void toggleFinger(View v) {
        // A checked box means fingerprint payment is on. Turning it off asks for confirmation
        // first, while turning it on goes straight to the finger controller.
        if (fingerCheckBox.isChecked()) {

            TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                @Override
                public String getMsg() {
                    return "确定暂停使用指纹支付";
                }

                @Override
                public String getRight() {
                    return "暂停使用";
                }

                @Override
                public void rightClick() {
                    ControllerRouter.route("finger", WalletPayManagerActivity.this, ControllerJsonBuilder.getFingerJson(2, false, null), new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {
                            // When disabling, success means fingerprint is now off, so isSuccess
                            // is inverted for onFingerResult. A failure keeps it on and passes
                            // result.msg to be shown.
                            onFingerResult(!result.isSuccess, result.isSuccess ? null : result.msg);
                        }
                    });
                }
            }).show(getSupportFragmentManager(), "closeFinger_confirm");

        } else {
            ControllerRouter.route("finger", this, ControllerJsonBuilder.getFingerJson(1, WalletDataHolder.isFingerSettable(), null),
                    new ControllerCallback() {
                        @Override
                        public void dealResult(ControllerResult result) {
                            // When enabling, a failure with code "-100" passes no message, so no
                            // toast appears; any other failure shows result.msg.
                            onFingerResult(result.isSuccess, result.isSuccess ? null : "-100".equals(result.code) ? null : result.msg);
                        }
                    });
        }
    }

    /**
     * Any broadcast on the registered action marks data stale; the intent's contents are not read.
     */
    BroadcastReceiver addCardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pwdChanged = true;
        }
    };

    /**
     * Clears all fragments, stores the new state in WalletDataHolder and mirrors it on the
     * checkbox. A null or empty msg shows no toast.
     */
    public void onFingerResult(boolean isSuccess, String msg) {
        LogicUtil.clearAllFragments(this);
        WalletDataHolder.setFingerEnabled(isSuccess);
        fingerCheckBox.setChecked(isSuccess);
        if (!TextUtils.isEmpty(msg))
            ToastUtil.show(this, msg);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so one change causes one reload. If there is no wallet
        // controller or its channel matches neither case, nothing is fetched.
        if (pwdChanged) {
            pwdChanged = false;
            WalletController controller = (WalletController) ControllerRouter.getController("wallet");
            if (controller != null) {
                JSONObject content = new JsonBuilder().build();
                // Channel 0 reloads main.htm into accountDetail. Channel 1 reloads
                // get_merchant_wallet_balance.htm, with walletType CBG_WALLET, into
                // cbgAccountDetail. Both then redraw through updateSecurityViews.
                switch (controller.channel) {
                    case 0:
                        HttpClient.startRequest("main.htm", content, false, this, new NetCallback<AccountDetail>() {
                            @Override
                            public void success(FragmentActivity activity, AccountDetail account) {
                                onAccountLoaded(activity, account);
                            }

                            public void onAccountLoaded(FragmentActivity activity, AccountDetail account) {
                                WalletDataHolder.accountDetail = account;
                                updateSecurityViews();
                            }
                        });
                        break;
                    case 1:
                        LogicUtil.jsonPut(content, "walletType", "CBG_WALLET");
                        // This callback is raw, so its result is cast to CBGAccountDetail before
                        // it is stored.
                        HttpClient.startRequest("get_merchant_wallet_balance.htm", content, false, this, new NetCallback() {
                            @Override
                            public void success(final FragmentActivity activity, final Object object) {
                                onCbgAccountLoaded(activity, (CBGAccountDetail) object);
                            }

                            public void onCbgAccountLoaded(FragmentActivity activity, CBGAccountDetail object) {
                                WalletDataHolder.cbgAccountDetail = object;
                                updateSecurityViews();
                            }
                        });
                        break;
                }
            }


        }
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Dispatches on view identity. modifyPhoneText gets this listener only when a secure phone
        // exists.
        if (v == forgetPwdButton) {
            resetPassword(v);
        } else if (v == modifyPwdButton) {
            modifyPassword(v);
        } else if (v == closeGenView) {
            closeGenPay(v);
        } else if (v == switchFingerView) {
            toggleFinger(v);
        } else if (v == modifyPhoneText) {
            JSONObject args = new JSONObject();
            LogicUtil.jsonPut(args, "verifyPhone", WalletDataHolder.getSecurePhone());
            ControllerRouter.route("modifyPhone", this, args, new ControllerCallback() {
                @Override
                public void dealResult(ControllerResult result) {
                    // Any activity the phone flow returns in result.activity is finished, whether
                    // or not the change succeeded.
                    if (result.activity != null)
                        result.activity.finish();
                    // On success the returned string becomes the new secure phone, and the masked
                    // field is redrawn from WalletDataHolder.getSecurePhone().
                    if (result.isSuccess && result.obj instanceof String) {
                        ToastUtil.show(WalletPayManagerActivity.this, R.string.epaysdk_modify_success);
                        if (result.obj instanceof String) {
                            WalletDataHolder.setSecurePhone((String) result.obj);
                            maskPhoneText.setText(WalletDataHolder.getSecurePhone());
                        }
                    }
                }
            });
        }
    }
}
