/*
 * Bridges the generic component data callback to the live-record view for the room-detail request.
 * The untyped result is cast to LiveRoomDetailData and forwarded, and failures go to the view's
 * failed callback. The view is fetched from the presenter on every call, and the result is dropped
 * when getView returns null.
 */
package com.quanoto.modules.seeding.live.record.presenter;

import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.record.ILiveRecordContact;

public class LiveRoomDetailCallback implements ComponentCallback.DataCallback {
    final LiveRoomRequestPresenter presenter;

    public LiveRoomDetailCallback(LiveRoomRequestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast throws ClassCastException if the component delivers another type; a null result
        // passes the cast and is caught just below.
        LiveRoomDetailData liveDetailData = (LiveRoomDetailData) o;
        if (null == liveDetailData) {
            // Reports a null payload as a failure with code 0 and an empty message, so
            // onLiveRoomDetailDataLoad is only ever called with non-null data.
            onFail(0, "");
            return;
        }

        ILiveRecordContact.ILiveRecordRespView recordRespView = LiveRoomRequestPresenter.getView(presenter);
        if (null != recordRespView) {
            recordRespView.onLiveRoomDetailDataLoad(liveDetailData);
        }
    }

    @Override
    public void onFail(int errorCode, String msg) {
        ILiveRecordContact.ILiveRecordRespView recordRespView = LiveRoomRequestPresenter.getView(presenter);
        if (null != recordRespView) {
            recordRespView.onLiveRoomDetailDataLoadFailed(errorCode, msg);
        }
    }
}
