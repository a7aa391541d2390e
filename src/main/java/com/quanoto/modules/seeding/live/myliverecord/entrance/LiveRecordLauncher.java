package com.quanoto.modules.seeding.live.myliverecord.entrance;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.seeding.live.myliverecord.entrance.model.MyLiveRecordListModel;

import java.util.List;

/**
 * The anchor's live-record requests: the paged record list, the start of a broadcast (prepare,
 * then the room pages), the room info, the push address, and ending, resuming or closing a
 * broadcast. Only the room check has a request path in this build (the pages send it themselves,
 * to HOST); every request here has none, so each one fails through its callback as soon as the
 * main thread is free (as a request's answer comes, never inside the call), and the pages show
 * their failure state.
 */
public class LiveRecordLauncher {

    public static final String HOST = ApiHosts.getGatewayHost();

    /** No request path is known for this build's live-record requests. */
    static final int ERROR_NO_PATH = -1;
    static final String MESSAGE_NO_PATH = "live record: no request path in this build";

    /** What the record list's owner hears about its pages. */
    public interface Callback {
        void onRequestResult(boolean success);

        void onDataLoaded(boolean isLoadMore, List<MyLiveRecordListModel.AnchorLiveRecordPageView.AnchorLiveRecordItemView> dataList);

        void onDataEmpty(boolean isLoadMore);

        void onLoadFinished(boolean isLoadMore);
    }

    /** Whether the record list has a page after the last one loaded. */
    public boolean hasMore;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Callback mCallback;

    public LiveRecordLauncher() {
        this(null);
    }

    public LiveRecordLauncher(Callback callback) {
        mCallback = callback;
    }

    /** Loads the record list from its first page. */
    public void refresh() {
        requestList(false);
    }

    /** Loads pageSize more records after the last page. */
    public void loadMore(int pageSize) {
        requestList(true);
    }

    private void requestList(final boolean isLoadMore) {
        MAIN.post(() -> {
            hasMore = false;
            if (mCallback != null) {
                mCallback.onRequestResult(false);
                mCallback.onLoadFinished(isLoadMore);
            }
        });
    }

    /**
     * Starts a broadcast: asks for the anchor's rooms and opens nextPage with them. The callback
     * first hears that the request ended ("网络请求结束"), then the failure prompt answers it.
     */
    public void launch(final Activity activity, String nextPage, final LiveRecordErrorHandler.ActionCallback callback) {
        MAIN.post(() -> {
            if (callback != null) {
                callback.callback(ERROR_NO_PATH, "网络请求结束");
            }
            LiveRecordErrorHandler.handleError(activity, ERROR_NO_PATH, callback);
        });
    }

    public void requestRoomInfo(int roomId, RequestCallbacks.RequestCallback2 callback) {
        fail(callback);
    }

    public void selectRoom(int roomId, RequestCallbacks.RequestCallback2 callback) {
        fail(callback);
    }

    public void requestPushInfo(int roomId, RequestCallbacks.RequestCallback2 callback) {
        fail(callback);
    }

    public void resumeLive(int roomId, RequestCallbacks.RequestCallback2 callback) {
        fail(callback);
    }

    public void endLive(int roomId, int liveRecordId, RequestCallbacks.RequestCallback2 callback) {
        fail(callback);
    }

    public void closeLive(int roomId, int liveRecordId, RequestCallbacks.RequestCallback2 callback) {
        fail(callback);
    }

    private static void fail(final RequestCallbacks.RequestCallback2 callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onFail(ERROR_NO_PATH, MESSAGE_NO_PATH));
        }
    }
}
