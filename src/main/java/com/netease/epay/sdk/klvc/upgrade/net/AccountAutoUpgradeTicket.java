/*
 * Ticket for auto_upgrade.data that builds no JSON and parses the reply as AutoUpgrade. When built
 * with a listener, it supplies its own Train. That Train passes the pre-step result to the
 * listener before calling go, and shows retcode 061302 in a dialog instead of the default error
 * handling. When built with null, getTargetTrain returns null.
 */
package com.netease.epay.sdk.klvc.upgrade.net;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base_kl.ui.TitleMessageFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.klvc.upgrade.model.AutoUpgrade;
import com.netease.epay.sdk.train.BaseTicket;
import com.netease.epay.sdk.train.IReceiver;
import com.netease.epay.sdk.train.Train;

import org.json.JSONObject;

public class AccountAutoUpgradeTicket extends BaseTicket {
    private OnPreActionSuccessListener preActionSuccessListener;

    public interface OnPreActionSuccessListener {
        void onSuccess(Object any);
    }

    public AccountAutoUpgradeTicket(OnPreActionSuccessListener listener) {
        super(AutoUpgrade.class);
        this.preActionSuccessListener = listener;
    }

    @Override
    protected Train getTargetTrain() {
        Train train = null;
        // A null listener gives no custom Train, so neither the listener callback nor the special
        // dialog applies.
        if (preActionSuccessListener != null) {
            train = new Train(this) {
                @Override
                protected void handlePreResult(BaseTicket ticket, Object data) {
                    super.handlePreResult(ticket, data);
                    if (preActionSuccessListener != null) {
                        // The listener is called before go(), so it sees the data before the Train
                        // continues.
                        preActionSuccessListener.onSuccess(data);
                    }
                    go();
                }

                @Override
                protected boolean handlePreError(BaseTicket ticket, NewBaseResponse resp, IReceiver.OtherCase res) {
                    boolean deal;
                    // Returning true marks the error as handled and skips super.handlePreError;
                    // the dialog's done button then does nothing further.
                    if (resp != null && "061302".equals(resp.retcode)) {
                        showMsgDialog(resp, host);
                        deal = true;
                    } else {
                        deal = super.handlePreError(ticket, resp, res);
                    }
                    return deal;
                }
            };
        }
        return train;
    }

    private void showMsgDialog(NewBaseResponse response, FragmentActivity act) {
        LogicUtil.showFragmentWithHide(new TitleMessageFragment.Builder()
                .setTitle(null).setMsg(response.retdesc)
                .setCallback(new TitleMessageFragment.ITitleMsgCallback() {
                    @Override
                    public void doneClick() {
                    }
                }).build(), act, false);
    }

    @Override
    protected String url() {
        return "auto_upgrade.data";
    }

    @Override
    protected JSONObject buildJson() {
        return null;
    }

}
