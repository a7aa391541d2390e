/*
 * Handles the reply to the intro request sent by IntroduceFragment.loadIntro. On failure it shows
 * the error text and, if the activity is alive, ends the pull-to-refresh. On success it stores the
 * data on the fragment and redraws the fragment's header and list.
 */
package com.quanoto.modules.netlive.fragment;

import app.util.ToastUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.netlive.model.introduce.IntroData;

final class IntroDataCallback implements RequestCallbacks.RequestCallback2 {
    final IntroduceFragment fragment;

    IntroDataCallback(IntroduceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        ToastUtils.show(errMsg);
        if (fragment.activityIsAlive()) {
            fragment.mPtrListView.onRefreshComplete();
        }
    }

    @Override
    public void onSuccess(Object data) {
        final IntroData introData = (IntroData) data;
        // The reply is dropped when the activity is gone or the detail view is null, so
        // updateIntroView only runs on a live screen.
        if (fragment.activityIsAlive() && fragment.liveRoomActivity.mliveRoomDetailView != null) {
            fragment.liveRoomActivity.mliveRoomDetailView.setLiveIntroInfo(introData);
            fragment.introData = introData;
            fragment.updateIntroView();
        }
    }
}
