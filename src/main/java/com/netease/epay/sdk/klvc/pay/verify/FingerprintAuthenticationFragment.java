package com.netease.epay.sdk.klvc.pay.verify;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.util.fingerprint.FingerPrintHelper;

/**
 * The finger check that turns fingerprint pay on: asks for a finger through FingerPrintHelper (a new
 * key made for it) and closes once the finger is read; a device that can't read one is told so and
 * the dialog closes. Written from its caller (FingerPrintActivateFragment; the tree lacks it).
 */
public class FingerprintAuthenticationFragment extends SdkFragment implements FingerPrintHelper.SimpleAuthenticationCallback {

    private FingerPrintHelper helper;

    public static FingerprintAuthenticationFragment getInstance(FragmentActivity activity) {
        FingerprintAuthenticationFragment fragment = new FingerprintAuthenticationFragment();
        LogicUtil.showFragmentInActivity(fragment, activity);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("请验证已有指纹，用于支付")
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (helper != null) {
            return;
        }
        helper = new FingerPrintHelper(getActivity().getApplicationContext());
        helper.setCallback(this);
        helper.generateToken();
        if (!helper.authenticate()) {
            ToastUtil.show(getActivity(), "当前设备无法使用指纹");
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAuthenticationSucceeded(String signature) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onAuthenticationFail(boolean throwToPassword) {
        if (throwToPassword) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        if (helper != null) {
            helper.stopAuthenticate();
        }
        super.onDestroy();
    }
}
