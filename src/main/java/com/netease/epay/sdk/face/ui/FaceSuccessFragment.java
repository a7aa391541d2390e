/*
 * Wraps the message screen shown once the face is accepted. show() places an OnlyMessageFragment
 * in the activity, and the fragment's button callback passes the code and message it reports to
 * FaceErrorHandler.reportError. That call closes the registered face pages and this activity, then
 * hands the result to the face route's controller when one exists.
 */
package com.netease.epay.sdk.face.ui;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.face.helper.FaceErrorHandler;

/** The server accepted the face: its message, whose button ends the check with the code. */
public class FaceSuccessFragment {

    private final FragmentActivity activity;
    private final String code;
    private final String msg;

    public FaceSuccessFragment(FragmentActivity activity, String code, String msg) {
        this.activity = activity;
        this.code = code;
        this.msg = msg;
    }

    public void show() {
        LogicUtil.showFragmentInActivity(OnlyMessageFragment.getInstance(code, msg, new OnlyMessageFragment.IOnlyMessageCallback() {
            @Override
            public void callback(String code, String msg) {
                FaceErrorHandler.reportError(activity, code, msg);
            }
        }), activity);
    }
}
