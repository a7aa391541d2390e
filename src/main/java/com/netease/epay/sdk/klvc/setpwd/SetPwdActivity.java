/*
 * Runs a two-step setup for a short payment password. The first entry is checked against a
 * blocklist that is loaded off the main thread. If it passes, it is kept only as a salted digest
 * in checkUtil, and a second entry must match it. A match sends the encoded password to the
 * "setPwd" controller in a SetShortEvent. A mismatch, or back on the confirm step, returns to the
 * first step. checkUtil alone decides which step is showing, and every tracked event takes its
 * page name from it.
 */
package com.netease.epay.sdk.klvc.setpwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base.view.gridpwd.EpaySdkPasswordChangedListener;
import com.netease.epay.sdk.base.view.gridpwd.GridPasswordView;
import com.netease.epay.sdk.base_kl.view.KLNumKeyboardLayout;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class SetPwdActivity extends BaseActivity {

    private GridPasswordView edtPwd;
    private TextView tvWarming;
    private TextView tvErrorTip;
    private ActivityTitleBar bar;

    private KLNumKeyboardLayout keyboard;
    /**
     * The only record of the first entry; its isFirst() decides the current step for input
     * handling, back presses and tracking.
     */
    private SetShortPwdCheckUtil checkUtil = new SetShortPwdCheckUtil();

    private String exitWarningInfos;
    private String finishBtnString;
    private String warmTipFirstPage;
    private String warmTip2Page;
    /**
     * Set on the first move to the confirm step, so the confirm-page enter event is tracked at
     * most once per activity.
     */
    private boolean dataTrackFlag;
    /**
     * Null until the background read finishes; a password completed before then skips the
     * blocklist check.
     */
    private ArrayList<String> filterShortPwds;

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracked before any entry exists, so it is tagged as the first-step page.
        trackData("enter", null);
        BackgroundDispatcher.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                filterShortPwds = AssetHelper.readPwdRuleFromFile(SetPwdActivity.this);
            }
        });

    }

    @Override
    protected void onCreateSdkActivity(Bundle state) {
        setContentView(R.layout.klpsdk_actv_reset_pwd);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            exitWarningInfos = bundle.getString("key_setpd_exit_warming_infos");
            finishBtnString = bundle.getString("qvhua_finishBtnString");
        }
        // The tips come from BaseData only when at least two are given; an empty or missing tip
        // falls back to the string resources.
        if (BaseData.setPassWordTips != null && BaseData.setPassWordTips.length >= 2) {
            warmTipFirstPage = BaseData.setPassWordTips[0];
            warmTip2Page = BaseData.setPassWordTips[1];
        }
        if (TextUtils.isEmpty(warmTipFirstPage)) {
            warmTipFirstPage = getString(R.string.klpsdk_psw_set_tips_1);
        }
        if (TextUtils.isEmpty(warmTip2Page)) {
            warmTip2Page = getString(R.string.klpsdk_psw_set_tips_2);
        }
        bar = findViewById(R.id.atb);
        tvWarming = findViewById(R.id.tv_actvresetpwd_top_guide_x);
        tvWarming.setText(warmTipFirstPage);

        tvErrorTip = findViewById(R.id.tvErrorTip);
        edtPwd = findViewById(R.id.et_setshorty_pwd);
        edtPwd.setOnPasswordChangedListener(pwdListener);

        keyboard = findViewById(R.id.keyboard);
        keyboard.bindInput(edtPwd);
    }

    EpaySdkPasswordChangedListener pwdListener = new EpaySdkPasswordChangedListener() {
        @Override
        public void onPwdChanged(boolean isFinish, String payNum) {
            // Runs on every change, so a mismatch message disappears as soon as the user types
            // again.
            hideErrorMsg();

            HashMap<String, String> map = new HashMap<>();
            // This branch is tested before the first-step success branch, so a listed password is
            // cleared without being stored and the screen stays on the first step.
            if (isFinish && checkUtil.isFirst() && filterShortPwds != null && filterShortPwds.contains(payNum)) {
                ToastUtil.show(SetPwdActivity.this, getString(R.string.epaysdk_wrong_short_pwd));
                edtPwd.clearPassword();

                map.put("result", "fail");
                map.put("resultdesc", getString(R.string.epaysdk_wrong_short_pwd));
                trackData("inputFinished", map);
            } else if (isFinish && !checkUtil.isFirst()) {
                if (!checkUtil.checkSecondSame(payNum)) {
                    // toFirstSetPage hides the error tip, so the message must be shown after it or
                    // it would be hidden at once.
                    toFirstSetPage();
                    showErrorMsg("两次密码输入不一致");

                    map.put("result", "fail");
                    map.put("resultdesc", "两次输入的密码不一样，请重新输入");
                    trackData("confirmFinshed", map);

                    edtPwd.clearPassword();
                } else {
                    map.put("result", "success");
                    trackData("confirmFinshed", map);

                    // Only the DigestUtil-encoded form leaves the activity.
                    finishSetPwd(DigestUtil.encode(payNum, ControllerRouter.getTopBus()));
                }
            } else if (isFinish && checkUtil.isFirst()) {
                map.put("result", "success");
                // Tracked before setFirst, so it is tagged with the first-step page, while the
                // enter event below is tagged with the confirm page.
                trackData("inputFinished", map);

                checkUtil.setFirst(payNum);
                tvWarming.setText(warmTip2Page);
                bar.setTitle("确认考拉支付密码");
                edtPwd.clearPassword();

                if (!dataTrackFlag) {
                    dataTrackFlag = true;
                    trackData("enter", null);
                }
            }
        }
    };

    /**
     * The page name is read from checkUtil at call time, so the same action before and after
     * setFirst or clearFirst is attributed to different pages.
     */
    private void trackData(String action, HashMap<String, String> params) {
        DATrackUtil.trackEvent(action, "setShortPassword",
                checkUtil.isFirst() ? "setNewShortPassword"
                        : "confirmNewShortPassword", params);
    }

    private void hideErrorMsg() {
        tvErrorTip.setVisibility(View.INVISIBLE);
    }

    private void showErrorMsg(String msg) {
        tvErrorTip.setVisibility(View.VISIBLE);
        tvErrorTip.setText(msg);
    }

    @Override
    protected void handleBackPressed() {
        back(null);
    }

    @Override
    public void back(View view) {
        trackData("backButtonClicked", null);
        // On the confirm step back only discards the first entry. On the first step it exits,
        // asking first when exit warning text came in the intent.
        if (!checkUtil.isFirst()) {
            toFirstSetPage();
        } else {
            if (TextUtils.isEmpty(exitWarningInfos)) {
                finishSetPwd(null);
            } else {
                // Only the right button has an action here, which is to exit; the left button just
                // closes the dialog.
                TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
                    @Override
                    public void rightClick() {
                        finishSetPwd(null);
                    }

                    @Override
                    public String getMsg() {
                        return exitWarningInfos;
                    }

                    @Override
                    public String getLeft() {
                        return "否";
                    }

                    @Override
                    public String getRight() {
                        return "是";
                    }
                }).show(getSupportFragmentManager(), "exitConfirm");
            }
        }
    }

    private void toFirstSetPage() {
        checkUtil.clearFirst();
        edtPwd.clearPassword();
        tvWarming.setText(warmTipFirstPage);
        bar.setTitle("设置考拉支付密码");
        hideErrorMsg();
    }

    /**
     * Does nothing if no controller is registered under "setPwd". This activity never calls finish
     * itself.
     */
    private void finishSetPwd(String payNumMd5) {
        SetShortPwdController controller = (SetShortPwdController) ControllerRouter.getController("setPwd");
        if (controller != null) {
            controller.deal(new SetShortEvent(payNumMd5, this));
        }
    }

}
