package com.quanoto.modules.seeding.live.play;

import android.content.Context;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailDataList;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the rooms the live page swipes to after its first room: refresh asks for the first
 * page, loadMore for the next one while the last answer said there is more. One request at a time,
 * but refresh replaces a pending one and its late answer is ignored; each page's rooms and slices go
 * to the callback with the page's index.
 */
public class GetListHelper {

    public interface ListCallback {
        void onDetailsLoaded(int index, List<LiveRoomDetailDataList.DetailDataItem> newFeeds);

        void onSlicesLoaded(int index, List<LiveRoomDetailDataList.SliceDataItem> newFeeds);

        void onLoadFailed(int errCode, int index, String errMsg);
    }

    private final String mRoomId;
    private final ListCallback mCallback;
    private final String mSource;
    private final String mOpenid;
    private final int mType;
    private final Context mContext;
    private final long mLastTime;
    private LiveRoomDetailDataList.Context mPageContext;
    private boolean mHasMore = true;
    private boolean mLoading;
    private int mIndex;
    private int mGeneration;

    /** type: the list's kind (0 for the live page's rooms; the slice page passes its category). */
    public GetListHelper(String roomId, ListCallback callback, String source, String openid, int type, Context context, long lastTime) {
        mRoomId = roomId;
        mCallback = callback;
        mSource = source;
        mOpenid = openid;
        mType = type;
        mContext = context;
        mLastTime = lastTime;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public void refresh() {
        mGeneration++;
        mLoading = false;
        mIndex = 0;
        mPageContext = null;
        mHasMore = true;
        if (mLastTime > 0) {
            mPageContext = new LiveRoomDetailDataList.Context();
            mPageContext.lastTime = mLastTime;
        }
        load();
    }

    public void loadMore() {
        if (mHasMore) {
            load();
        }
    }

    private void load() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        final int index = mIndex;
        final int generation = mGeneration;
        LiveEnterReporter.getRoomList(mRoomId, mSource, mOpenid, mType, mPageContext,
                new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<LiveRoomDetailDataList>() {
                    @Override
                    public void onSuccess(LiveRoomDetailDataList page) {
                        if (generation != mGeneration) {
                            return;
                        }
                        mLoading = false;
                        mHasMore = page != null && page.isHasMore();
                        if (page == null) {
                            return;
                        }
                        mPageContext = page.getContext();
                        mIndex = index + 1;
                        if (mCallback != null) {
                            mCallback.onDetailsLoaded(index, page.getFeeds() == null
                                    ? new ArrayList<LiveRoomDetailDataList.DetailDataItem>() : page.getFeeds());
                            if (page.getCommonFeeds() != null && !page.getCommonFeeds().isEmpty()) {
                                mCallback.onSlicesLoaded(index, page.getCommonFeeds());
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (generation != mGeneration) {
                            return;
                        }
                        mLoading = false;
                        if (mCallback != null) {
                            mCallback.onLoadFailed(code, index, msg);
                        }
                    }
                }, mContext));
    }
}
