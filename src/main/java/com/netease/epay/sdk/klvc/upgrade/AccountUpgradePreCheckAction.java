/*
 * Runs the server pre-check that opens the upgrade flow. On success it finishes its host activity,
 * then either opens VerificationActivity with the result or reports an error event to the
 * controller. On failure it ends the flow. Retcode SERVER_ERROR_061302 is the exception: it is
 * first shown in a dialog and ends the flow only when the user confirms.
 */
package com.netease.epay.sdk.klvc.upgrade;

import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.AbsPreCheckAction;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.klvc.upgrade.model.PreCheckInfo;
import com.netease.epay.sdk.klvc.upgrade.net.AccountUpgradeCheckTicket;
import com.netease.epay.sdk.klvc.upgrade.ui.VerificationActivity;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;

public class AccountUpgradePreCheckAction extends AbsPreCheckAction {

    /**
     * Nothing in this class changes it, so failures end the process, either right away or once the
     * dialog is confirmed.
     */
    private boolean cancelProcessOnError = true;

    @Keep
    public AccountUpgradePreCheckAction(SdkActivity act, BaseController controller) {
        super(act, controller);
    }

    @Override
    public void execute() {
        preCheck();
    }

    private void preCheck() {
        Train.get(new AccountUpgradeCheckTicket()).of(act).exe(new IReceiver<PreCheckInfo>() {
            @Override
            protected void success(PreCheckInfo data) {
                // finish self first whether data is null or not
                if (act != null && !act.isFinishing()) {
                    // The activity is finished before branching, so it is gone whichever outcome
                    // follows. VerificationActivity.start still uses it as the Context for the
                    // launch.
                    act.finish();
                }
                if(data == null) {
                    controller.deal(new BaseEvent("-103", "服务器返回数据有误"));
                } else {
                    VerificationActivity.start(act, data);
                }
            }

            @Override
            protected boolean fall(final NewBaseResponse resp, OtherCase res) {
                boolean deal;
                // Returning true for this code marks the failure as handled, so super.fall is
                // skipped and exit waits for the dialog's done click.
                if(Constant.SERVER_ERROR_061302.equals(resp.retcode)) {
                    showMsgDialog(resp);
                    deal = true;
                }else{
                    if (cancelProcessOnError) {
                        // exit runs before super.fall, so the process ends whatever super.fall
                        // returns.
                        exit(resp);
                    }
                    deal =  super.fall(resp, res);
                }
                return deal;
            }
        });
    }

    private void showMsgDialog(final NewBaseResponse response) {
        LogicUtil.showFragmentWithHide(new TitleMessageFragment.Builder()
                .setTitle(null).setMsg(response.retdesc)
                .setCallback(new TitleMessageFragment.ITitleMsgCallback() {
                    @Override
                    public void doneClick() {
                        if (cancelProcessOnError) {
                            exit(response);
                        }
                    }
                }).build(), act, false);
    }
}
