/*
 * Controls how this scene shows server error responses. showAlert displays the response
 * description in a titled message dialog whose confirm action exits the SDK as failed with the
 * response's code and description, and getTwoBtnFragment supplies this scene's two-button dialog.
 * WalletWaiter installs it through SdkInit for every wallet operation.
 */
package com.netease.epay.sdk.quanoto;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.ResponseParser;
import com.netease.epay.sdk.base.core.SdkExitKeeper;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.simpleimpl.TwoBtnFragCallback;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;
import com.netease.epay.sdk.base_kl.ui.TwoButtonMessageFragment;

public class ResponseParserQuanoto extends ResponseParser {
    @Override
    public boolean showAlert(final NewBaseResponse bean, FragmentActivity activity) {
        TitleMessageFragment.Builder builder = new TitleMessageFragment.Builder();
        builder.setMsg(bean.retdesc);
        builder.setCallback(new TitleMessageFragment.ITitleMsgCallback() {
            @Override
            public void doneClick() {
                // Exits with the same retcode and retdesc the dialog displayed.
                SdkExitKeeper.callExitFailed(bean.retcode, bean.retdesc);
            }
        });
        // Returns whatever showFragmentInActivity reports about showing the dialog.
        return LogicUtil.showFragmentInActivity(builder.build(), activity);
    }

    @Override
    public SdkFragment getTwoBtnFragment(TwoBtnFragCallback callback) {
        return TwoButtonMessageFragment.getInstance(callback);
    }
}
