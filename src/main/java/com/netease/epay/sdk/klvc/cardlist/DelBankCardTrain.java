/*
 * Runs the bank-card unbind flow once the account-info ticket returns. If the account has a short
 * password and the current KLDelBankCardTk starts password verification, the train waits and
 * continues with go() only when verification succeeds. In every other case, including an
 * account-info error, it asks in a two-button dialog whose left button calls go().
 */
package com.netease.epay.sdk.klvc.cardlist;

import com.netease.epay.sdk.base.model.AccountInfoDto;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.simpleimpl.TwoBtnFragCallback;
import com.netease.epay.sdk.base_kl.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;
import com.netease.epay.sdk.train.common.GetAccountInfoTk;

public class DelBankCardTrain extends Train {

    public DelBankCardTrain(BaseTicket firstTicket) {
        super(firstTicket);
    }

    @Override
    protected void handlePreResult(BaseTicket ticket, Object response) {
        // A result from any other ticket also falls through to the confirm dialog below.
        super.handlePreResult(ticket, response);
        if (ticket instanceof GetAccountInfoTk) {
            if (response instanceof AccountInfoDto) {
                AccountInfoDto dto = (AccountInfoDto) response;
                // 有短密码时先验证密码再解绑卡
                if (dto.accountInfo != null && dto.accountInfo.hasShortPwd) {
                    // The base KLDelBankCardTk returns false here, which also falls back to the
                    // confirm dialog.
                    if (nowTicket instanceof KLDelBankCardTk) {
                        if (((KLDelBankCardTk) nowTicket).go2VerifyPwd(verifyPwdCallBack)) {
                            return;
                        }
                    }
                }
            }
        }

        showConfirm();
    }

    ControllerCallback verifyPwdCallBack = new ControllerCallback() {
        @Override
        public void dealResult(ControllerResult result) {
            // A result that is not a success does nothing, so the delete step is never run.
            if (result.isSuccess) {
                go();
            }
        }
    };

    @Override
    protected boolean handlePreError(BaseTicket ticket, NewBaseResponse response, IReceiver.OtherCase otherCase) {
        // An account-info failure does not abort the flow; the user is still asked to confirm, and
        // true is returned only for this ticket type.
        if (ticket instanceof GetAccountInfoTk) {
            showConfirm();
            return true;
        }
        return false;
    }

    private void showConfirm() {
        // With no live host to show a dialog, unbinding stops here without asking.
        if (host == null || host.isFinishing()) {
            return;
        } else {
            TwoButtonMessageFragment.getInstance(new TwoBtnFragCallback() {
                // The right button is the cancel text and leaves go() uncalled.
                @Override
                public void rightClick() {

                }

                @Override
                public void leftClick() {
                    go();
                }


                @Override
                public String getMsg() {
                    return host.getString(R.string.klpsdk_unbind_card_question);
                }

                @Override
                public String getLeft() {
                    return host.getString(R.string.klpsdk_unbind_card_confirm);
                }

                @Override
                public String getRight() {
                    return host.getString(R.string.klpsdk_unbind_card_cancel);
                }

            }).show(host.getSupportFragmentManager(), "TwoButtonMessageFragment");
        }
    }
}
