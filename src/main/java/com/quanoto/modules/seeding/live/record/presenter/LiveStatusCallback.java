/*
 * Forwards the live-status request to the live-record view. Success unwraps
 * LiveStatusModel.isLiveFinished into a Boolean, and failure passes the error code and message
 * straight through. Each call looks up the view through LiveRoomRequestPresenter.getView and does
 * nothing when that returns null.
 */
package com.quanoto.modules.seeding.live.record.presenter;

import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.seeding.live.myliverecord.model.LiveStatusModel;
import com.quanoto.modules.seeding.live.record.ILiveRecordContact;

public class LiveStatusCallback implements ComponentCallback.DataCallback {
    final LiveRoomRequestPresenter presenter;

    public LiveStatusCallback(LiveRoomRequestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        LiveStatusModel statusModel = (LiveStatusModel) o;
        ILiveRecordContact.ILiveRecordRespView recordRespView = LiveRoomRequestPresenter.getView(presenter);

        if (null != recordRespView) {
            // Unlike the detail callback, a null model is not treated as a failure. The view gets
            // getLiveStatusSuccess(null), so it must handle null as well as true and false.
            recordRespView.getLiveStatusSuccess(statusModel != null ? Boolean.valueOf(statusModel.isLiveFinished) : null);
        }
    }

    @Override
    public void onFail(int errorCode, String msg) {
        ILiveRecordContact.ILiveRecordRespView recordRespView = LiveRoomRequestPresenter.getView(presenter);
        if (null != recordRespView) {
            recordRespView.getLiveStatusFailed(errorCode, msg);
        }
    }
}
