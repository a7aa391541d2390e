/*
 * Hosts SMS verification by first asking the server for account info, and shows VerifySmsFragment
 * only when a non-empty mobile number comes back. Without a number it either moves to
 * NoSmsCbgActivity for combined payments or fails with a no-safe-phone code. The isFullPage extra
 * decides whether the fragment fills the content view with an opaque status bar or is shown over a
 * transparent activity. Back handling acts only in full-page mode. Results go to deal on the
 * verifySms controller, and SDK exit calls are the fallback when no controller is found.
 */
package com.netease.epay.sdk.sms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.SdkExitKeeper;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.psw.R;

/**
 * @see R.layout#epaysdk_actv_transparent
 */
public class VerifySmsActivity extends SdkActivity {

    /**
     * Read from the intent on every create, so it is set again when the activity is restored.
     */
    private boolean isFullPage = false;

    /**
     * Overwritten from the intent only on a fresh start, and a missing extra gives false.
     */
    private boolean cbgCombinePay = true;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        if (intent != null) {
            isFullPage = intent.getBooleanExtra("isFullPage",false);
        }
        setContentView(R.layout.epaysdk_actv_transparent);
        // The account request is sent only on a fresh start, and nothing is requested again when
        // the activity is restored from saved state.
        if (savedInstanceState == null) {
            String tempUuid = null;
            String tempTips = null;
            boolean tempIsVoice = false;

            if (intent != null) {
                tempUuid = intent.getStringExtra("uuid");
                tempTips = intent.getStringExtra("tips");
                tempIsVoice = intent.getBooleanExtra("isVoice",false);
                cbgCombinePay = intent.getBooleanExtra("isCbgCombinePay",false);
            }

            // Final copies so the anonymous callback below can capture them.
            final String uuid = tempUuid;
            final String tips = tempTips;
            final boolean isVoice = tempIsVoice;

            // Sends an empty JSON body, and the success callback treats the response as an
            // AccountInfoDto and branches on its mobile number.
            HttpClient.startRequest("get_account_info.htm", new JsonBuilder().build(), false, this, new NetCallback() {
                @Override
                public void success(FragmentActivity activity, Object o) {
                    onAccountInfo(activity, (AccountInfoDto) o);
                }

                public void onAccountInfo(FragmentActivity activity, AccountInfoDto accountInfoDto) {
                    if (accountInfoDto != null) {
                        String mobile = accountInfoDto.getMobile();
                        if (!TextUtils.isEmpty(mobile)) {
                            showVerifyFragment(mobile, uuid, tips, isVoice);
                            return;
                        }
                    }
                    // Example: a null dto or an empty mobile with isCbgCombinePay true opens
                    // NoSmsCbgActivity with the same uuid and closes this activity. With it false
                    // the flow ends with -103, or with -101 when no controller is registered.
                    if(cbgCombinePay) {
                        NoSmsCbgActivity.launch(VerifySmsActivity.this,uuid);
                        VerifySmsActivity.this.finish();
                    } else {
                        VerifySmsController controller = (VerifySmsController) ControllerRouter.getController("verifySms");
                        if (controller != null) {
                            controller.deal(new BaseEvent("-103", getString(R.string.epaysdk_failed_no_safe_phone)));
                        } else {
                            SdkExitKeeper.callExitFailed(
                                    "-101",
                                    "SDK内部出现错误退出");
                        }
                    }
                }

                @Override
                public boolean parseFailureBySelf(NewBaseResponse response) {
                    // Server failures go to the controller together with this activity, so deal
                    // closes it. The method returns true in every case, even when no controller is
                    // found and nothing is reported.
                    VerifySmsController controller = (VerifySmsController) ControllerRouter.getController("verifySms");
                    if (controller != null) {
                        controller.deal(new BaseEvent(response.retcode, response.retdesc, VerifySmsActivity.this));
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first. Only in full-page mode is a result then routed, and in overlay mode
        // nothing more happens here.
        super.onBackPressed();
        if(isFullPage) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            // When the verify fragment sits in the content view, its own back listener decides the
            // outcome and is called with a null view.
            if (fragment instanceof VerifySmsFragment) {
                ((VerifySmsFragment) fragment).backClickListener.onClick(null);
            } else {
                VerifySmsController controller = (VerifySmsController) ControllerRouter.getController("verifySms");
                if(controller != null) {
                    // Otherwise the abort is reported as USER_ABORT with this activity, so deal
                    // closes it.
                    controller.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, this));
                } else {
                    ExitUtil.failCallback(
                            "-100",
                            "用户手动退出该业务");
                }
            }
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return !isFullPage;
    }



    private void showVerifyFragment(String mobile, String uuid, String tips, boolean isVoice) {
        // The account callback can arrive after the activity is destroyed, and then no fragment is
        // committed.
        if (isDestroyed()) {
            return;
        }
        // Full page adds the fragment to android.R.id.content, which is the id onBackPressed later
        // looks it up by. Overlay mode hands it to LogicUtil instead.
        if(isFullPage) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    VerifySmsFragment.newInstance(isFullPage, mobile, uuid, tips, isVoice)).commit();
        } else {
            LogicUtil.showFragmentInActivity(VerifySmsFragment.newInstance(isFullPage,mobile, uuid, tips, isVoice), this);
        }
    }


}
