/*
 * Handles the server's answer to a request to replace the current customer-service agent. On
 * success it shows the success dialog on the owning QiyuActivity, rewrites the message fragment's
 * ConsultSource with the new VIP staff details and asks EventService to transfer the session. The
 * transfer's close and request results go to TransferCloseResultListener and
 * ChangeCsRequestCallback, which read this object's public fields. A rejected answer shows its
 * message as a toast, and a failed request opens the retry dialog.
 */
package com.quanoto.modules.customer.activity;

import android.app.Dialog;

import com.quanoto.modules.customer.model.UserChangeCsCalculateCsResponse;
import com.quanoto.modules.customer.model.UserInteraction;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.event.EventService;
import com.qiyukf.unicorn.session.SessionManager;

import app.util.ToastUtils;
import com.quanoto.modules.brick.component.callback.DataCallback;

public class ChangeCsCalculateCallback implements DataCallback<UserChangeCsCalculateCsResponse> {

    /**
     * The two transfer callbacks reach the activity and the interaction through these fields, so
     * they must stay set for the whole transfer.
     */
    public final QiyuActivity activity;
    public final Dialog dialog;
    public final UserInteraction interaction;

    public ChangeCsCalculateCallback(QiyuActivity activity, Dialog dialog, UserInteraction interaction) {
        this.activity = activity;
        this.dialog = dialog;
        this.interaction = interaction;
    }

    @Override
    public void onSuccess(final UserChangeCsCalculateCsResponse calculateCsResponse) {
        // The loading dialog shown by getStaff is closed first, so it does not stay open on any
        // outcome, including a null response.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (calculateCsResponse == null) {
            return;
        }
        if (calculateCsResponse.isSuccess) {
            activity.showSuccessDialog();
            ConsultSource consultSource = activity.mServiceMessageFragment.getConsultSource();
            // A null vipCsInfo blanks every VIP field instead of throwing; an id of 42 becomes the
            // string "42".
            consultSource.vipStaffid = calculateCsResponse.vipCsInfo == null ? "" : "" + calculateCsResponse.vipCsInfo.id;
            consultSource.productDetail = null;
            consultSource.prompt = calculateCsResponse.vipCsInfo == null ? "" : calculateCsResponse.vipCsInfo.tips;
            consultSource.VIPStaffAvatarUrl = calculateCsResponse.vipCsInfo == null ? "" : calculateCsResponse.vipCsInfo.headPhoto;
            consultSource.vipStaffName = calculateCsResponse.vipCsInfo == null ? "" : calculateCsResponse.vipCsInfo.nickName;
            consultSource.vipStaffWelcomeMsg = calculateCsResponse.vipCsInfo == null ? "" : calculateCsResponse.vipCsInfo.desc;
            // The edited source is handed back to the session manager before the transfer starts.
            SessionManager.getInstance().setConsultSource(consultSource);
            String exchange = activity.mServiceMessageFragment.getExchange();
            // The tip names the previous agent: the model's VIP nickname when mQiyuModel.id is
            // positive, otherwise the connected entry's staff name, otherwise nothing.
            String tip = "已结束语与客服" + (activity.mQiyuModel.id > 0 ? activity.mQiyuModel.nickName : (activity.entry != null ? activity.entry.getStaffName() : "")) + "";
            EventService.transferStaff(exchange, calculateCsResponse.refreshCsId, calculateCsResponse.groupId, tip,
                    true, new TransferCloseResultListener(this), new ChangeCsRequestCallback(this,calculateCsResponse));
            // The title bar stays in loading state until the next staff-connect event runs
            // onStaffConnectCallBack, which turns loading off.
            if (activity.mQiyuTitleBar != null) {
                activity.mQiyuTitleBar.loading(true);
            }
        } else {
            ToastUtils.show(calculateCsResponse.msg);
        }
    }

    @Override
    public void onFail(int errorCode, String errorMsg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The same interaction is passed on so that a retry can resend the identical change
        // request.
        activity.showNetErrorDialog(interaction);
    }
}
