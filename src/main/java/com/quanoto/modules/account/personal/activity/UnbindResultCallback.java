/*
 * Handles the final UccService result of an unbind on the main thread, reading the activity,
 * platform key and success text from the UnbindTokenCallback that created it. Both outcomes hide
 * the loading view, toast, send an unbind monitor record and track a click. Only success reloads
 * the account list, and its monitor record uses code 0 with the stored success text, while failure
 * records the SDK's code and message.
 */
package com.quanoto.modules.account.personal.activity;

import android.view.View;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.ToastUtils;

import java.util.Map;
import com.quanoto.R;

public class UnbindResultCallback extends MainThreadUccCallback {
    public final UnbindTokenCallback outer;

    @Override
    public void notifyFail(String uccUserToken, int i, String s) {
        outer.activity.mLoadingView.setVisibility(View.GONE);
        ToastUtils.showTextToast("解绑失败");
        TrackHelper
                .sendMonitor(outer.activity, "unbind", "unbind", outer.platform, i + "",
                        s, false);
        TrackHelper.trackAction(outer.activity, new UTClickAction().startBuild().
                buildUTBlock("unbind")
                .builderUTPosition("unbindFail").commit());
    }

    @Override
    public void notifySuccess(String uccUserToken, Map resultMap) {
        outer.activity.mLoadingView.setVisibility(View.GONE);
        ToastUtils.showTextToast(outer.activity.getString(R.string.unbind_result_callback_text_1));
        outer.activity.getAccountList();
        TrackHelper
                .sendMonitor(outer.activity, "unbind", "unbind", outer.platform, 0 + "",
                        outer.successMessage, true);
        TrackHelper.trackAction(outer.activity, new UTClickAction().startBuild().
                buildUTBlock("unbind")
                .builderUTPosition("unbindSuccess").commit());
    }

    public UnbindResultCallback(UnbindTokenCallback outer) {
        this.outer = outer;
    }
}
