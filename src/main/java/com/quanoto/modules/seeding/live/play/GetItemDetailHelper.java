package com.quanoto.modules.seeding.live.play;

import android.content.Context;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Loads the detail of the rooms of the live list. A page that shows (fetchItemDetail) asks for its
 * room ahead; load answers the current room from what came already, or when its request answers.
 * Only the room last asked for by load is answered; a failure answers onFail(code, roomId).
 */
public class GetItemDetailHelper {

    private final Context mContext;
    private final Map<String, LiveRoomDetailData> mDetails = new HashMap<>();
    private final Set<String> mLoading = new HashSet<>();
    private String mCurrentRoomId;
    private RequestCallbacks.RequestCallback2<LiveRoomDetailData> mCallback;

    public GetItemDetailHelper(Context context) {
        mContext = context;
    }

    /** Asks for the detail of the room of the page at position, unless it came or is on its way. */
    public void fetchItemDetail(String roomId, int position) {
        if (roomId == null || mDetails.containsKey(roomId) || mLoading.contains(roomId)) {
            return;
        }
        request(roomId);
    }

    /** Answers callback with the detail of roomId, the room now shown at position. */
    public void load(String roomId, int position, RequestCallbacks.RequestCallback2<LiveRoomDetailData> callback) {
        mCurrentRoomId = roomId;
        mCallback = callback;
        LiveRoomDetailData detail = mDetails.get(roomId);
        if (detail != null) {
            if (callback != null) {
                callback.onSuccess(detail);
            }
            return;
        }
        fetchItemDetail(roomId, position);
    }

    /** Asks again for the detail of roomId (it failed, or may have changed), answering the last load's callback. */
    public void retry(String roomId, int position) {
        mDetails.remove(roomId);
        load(roomId, position, mCallback);
    }

    private void request(final String roomId) {
        mLoading.add(roomId);
        LiveEnterReporter.getRoomDetail(roomId, new RequestCallbacks.LifefulRequestCallback1<>(
                new RequestCallbacks.RequestCallback2<LiveRoomDetailData>() {
                    @Override
                    public void onSuccess(LiveRoomDetailData detail) {
                        mLoading.remove(roomId);
                        if (detail == null) {
                            onFail(LiveEnterReporter.ERROR_NO_PATH, roomId);
                            return;
                        }
                        mDetails.put(roomId, detail);
                        if (roomId.equals(mCurrentRoomId) && mCallback != null) {
                            mCallback.onSuccess(detail);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        mLoading.remove(roomId);
                        if (roomId.equals(mCurrentRoomId) && mCallback != null) {
                            mCallback.onFail(code, roomId);
                        }
                    }
                }, mContext));
    }
}
