/*
 * Forwards live-room network results to a LiveRoomView: room detail, live status, offline records
 * and record permission. attachView stores the view only when it is a LiveRoomView and passes this
 * presenter to the view's lifecycle. onEvent, bound to ON_DESTROY, then clears the view. Every
 * callback reads the view field at the moment it runs and does nothing when the field is null, so
 * results that arrive after destroy or without a matching view are dropped.
 */
package com.quanoto.modules.seeding.live.record.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quanoto.modules.seeding.live.myliverecord.model.LiveRecordOfflineModel;
import com.quanoto.modules.seeding.live.myliverecord.model.LiveStatusModel;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import framework.common.app.seeding.live.repository.LiveRoomRepository;
import framework.common.app.seeding.live.loader.LiveRoomLoader;
import framework.common.app.seeding.live.view.LiveRoomView;
import account.BaseView;
import framework.common.app.base.mvp.presenter.LifecycleAware;
import framework.common.app.base.mvp.presenter.LifecycleView;
import framework.common.app.base.net.Callbacks.DataCallback;
import framework.common.app.base.net.Callbacks.ResponseCallback;

public final class LiveRoomRequestPresenter implements LifecycleAware, LifecycleObserver {
    /**
     * The only state this presenter holds. It stays null when the attached view is not a
     * LiveRoomView and is cleared on ON_DESTROY.
     */
    public LiveRoomView view;

    static {
        ReportUtil.addClassCallTime(16476183);
        ReportUtil.addClassCallTime(1761588079);
    }

    public void attachView(LifecycleView view) {
        if (view instanceof LiveRoomView) {
            this.view = (LiveRoomView)view;
        }
        // This runs whether or not the view matched, so the presenter is passed to the lifecycle's
        // a method even when the view field stays null.
        view.getLifecycle().a(this);
    }

    @Override
    public void attach(BaseView baseView) {
        // The BaseView must also be a LifecycleView; otherwise the cast throws ClassCastException.
        attachView((LifecycleView) baseView);
    }

    /**
     * Data the caller already has is delivered at once with no request. Otherwise the room id is
     * sent as a string, so 1024 becomes "1024".
     */
    public void loadRoomDetail(int roomId, LiveRoomDetailData liveRoomDetailData) {
        if (liveRoomDetailData != null) {
            if (view != null) {
                view.onLiveRoomDetailDataLoad(liveRoomDetailData);
            }
        } else {
            LiveRoomLoader.fetchRoomDetail(String.valueOf(roomId), new ResponseCallback<LiveRoomDetailData>(new DataCallback<LiveRoomDetailData>() {
                @Override
                public void onSuccess(LiveRoomDetailData roomDetailData) {
                    if (roomDetailData == null) {
                        // A null body counts as a failure, so the view gets
                        // onLiveRoomDetailDataLoadFailed with code 0 and an empty message.
                        onFail(0, "");
                        return;
                    }
                    LiveRoomView liveRoomView = view;
                    if (liveRoomView != null) {
                        liveRoomView.onLiveRoomDetailDataLoad(roomDetailData);
                    }
                }
                @Override
                public void onFail(int code, String msg) {
                    LiveRoomView liveRoomView = view;
                    if (liveRoomView != null) {
                        liveRoomView.onLiveRoomDetailDataLoadFailed(code, msg);
                    }
                }
            }, null));
        }
    }

    public void fetchLiveStatus(int roomId) {
        // Each fetch creates a new repository instead of sharing one across calls.
        LiveRoomRepository liveRoomRepository = new LiveRoomRepository();
        liveRoomRepository.getLiveStatus(roomId, new DataCallback<LiveStatusModel>() {
            @Override
            public void onSuccess(LiveStatusModel statusModel) {
                LiveRoomView liveRoomView = view;
                if (liveRoomView != null) {
                    // When the model is null, the view receives a null Boolean rather than false.
                    liveRoomView.getLiveStatusSuccess(statusModel != null ? Boolean.valueOf(statusModel.isLiveFinished) : null);
                }
            }
            @Override
            public void onFail(int code, String msg) {
                LiveRoomView liveRoomView = view;
                if (liveRoomView != null) {
                    liveRoomView.getLiveStatusFailed(code, msg);
                }
            }
        });
    }

    public void fetchOfflineRecord(int roomId, int pageNum) {
        LiveRoomRepository liveRoomRepository = new LiveRoomRepository();
        liveRoomRepository.setRecordOffline(roomId, pageNum, new DataCallback<LiveRecordOfflineModel>() {
            @Override
            public void onSuccess(LiveRecordOfflineModel offlineModel) {
                LiveRoomView liveRoomView = view;
                if (liveRoomView != null) {
                    // The model is passed on without a null check.
                    liveRoomView.onOffLineSuccess(offlineModel);
                }
            }
            @Override
            public void onFail(int code, String msg) {
                LiveRoomView liveRoomView = view;
                if (liveRoomView != null) {
                    liveRoomView.onOfflineFailed(code, msg);
                }
            }
        });
    }

    public void fetchRecordPermission() {
        LiveRoomRepository liveRoomRepository = new LiveRoomRepository();
        liveRoomRepository.checkRecordPermission(new DataCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                LiveRoomView liveRoomView = view;
                if (liveRoomView != null) {
                    // The Integer result is ignored; the view is told only that the check
                    // succeeded.
                    liveRoomView.liveRecordPermissionSuccess();
                }
            }
            @Override
            public void onFail(int code, String msg) {
                LiveRoomView liveRoomView = view;
                if (liveRoomView != null) {
                    liveRoomView.liveRecordPermissionFailed(code, msg);
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onEvent(){
        // Any callback that arrives after this finds a null view and returns.
        view = null;
    }

}
