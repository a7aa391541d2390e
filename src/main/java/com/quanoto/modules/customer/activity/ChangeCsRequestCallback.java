/*
 * Reports the outcome of a staff transfer request to the server: when the chat SDK delivers the
 * transfer result, it sends the user id, the ids from the change-staff response and the result
 * code through InteractionApi.
 */
package com.quanoto.modules.customer.activity;

import com.quanoto.modules.customer.model.UserChangeCsCalculateCsResponse;
import com.qiyukf.unicorn.api.event.entry.TransferRequestEntry;
import com.qiyukf.unicorn.api.event.eventcallback.TransferRequestCallback;

import shared.base.modules.customer.api.InteractionApi;

public class ChangeCsRequestCallback implements TransferRequestCallback{
    public final ChangeCsCalculateCallback callback;
    public final UserChangeCsCalculateCsResponse response;

    public ChangeCsRequestCallback(ChangeCsCalculateCallback callback,UserChangeCsCalculateCsResponse calculateCsResponse){
        this.callback = callback;
        this.response = calculateCsResponse;
    }

    @Override
    public void handlerTransferRequestCallback(TransferRequestEntry transferRequestEntry) {
        if (response != null){
            UserChangeCsCalculateCsResponse.VipCsInfo vipCsInfo = response.vipCsInfo;
            // A missing vipCsInfo is reported as VIP staff id 0.
            int vipStaffid = vipCsInfo == null ? 0 : vipCsInfo.id;
            // userId is read from the activity at callback time; it is filled in
            // onStaffConnectCallBack.
            InteractionApi.reportTransferResult(callback.activity.userId, response.changeCsId, response.refreshCsId, response.groupId, vipStaffid, transferRequestEntry.getCode(), null);
        }
    }
}
