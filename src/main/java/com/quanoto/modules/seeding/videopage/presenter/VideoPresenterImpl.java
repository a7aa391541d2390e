/*
 * refresh resets the goods id and paging context and loads at once, while loadMore loads only when
 * the last answer said more follow and no load is running. load posts the goods id with any stored
 * paging context, and its answer goes to onLoaded. onLoaded stores the new context and hasMore,
 * builds the rows and gives them to the view as a refresh or an append. A request error clears the
 * loading flag and goes to the view's error method.
 */
package com.quanoto.modules.seeding.videopage.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import account.BaseView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.videopage.IVideoContact;
import com.quanoto.modules.seeding.videopage.model.FooterType;
import com.quanoto.modules.seeding.videopage.model.PaginationContext;
import com.quanoto.modules.seeding.videopage.model.VideoListResp;
import com.quanoto.modules.seeding.videopage.model.VideoType;

import app.ui.corner.ListItem;
import app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the videos of a goods page by page. The first page starts over (no paging context); each
 * next page sends the context that the previous answer returned. The last page ends with the
 * footer row. The path is a chosen name in the pattern of the community's video paths.
 */
public class VideoPresenterImpl implements IVideoContact.VideoPresenter {

    public static final String PATH = "/api/video/goods/list";

    private IVideoContact.IVideoView mView;
    private long mGoodsId;
    private PaginationContext mPaginationContext;
    private boolean mHasMore;
    private boolean mLoading;

    @Override
    public void attachView(BaseView view) {
        // The view passed in must be an IVideoView, or the cast throws.
        mView = (IVideoContact.IVideoView) view;
    }

    @Override
    public void refresh(long goodsId) {
        mGoodsId = goodsId;
        mPaginationContext = null;
        // Clearing the flag lets a refresh start while a load is still running; the older answer
        // can still arrive and reach the view.
        mLoading = false;
        load(true);
    }

    @Override
    public void loadMore() {
        // Together these guards keep a second page request from going out before the first
        // answers, and stop paging once an answer said no more.
        if (mHasMore && !mLoading) {
            load(false);
        }
    }

    @Override
    public boolean hasMore() {
        return mHasMore;
    }

    private void load(final boolean refresh) {
        mLoading = true;
        JSONObject body = new JSONObject();
        body.put("goodsId", mGoodsId);
        if (mPaginationContext != null) {
            // The context of the last answer goes back as JSON; a first page sends none.
            body.put("paginationContext", JSON.toJSON(mPaginationContext));
        }
        RequestBuilder<VideoListResp> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setPath(PATH).setParams(null).setBody(body);
        builder.setParser(new JsonResponseParser<VideoListResp>() {
            @Override
            public VideoListResp onSimpleParse(String json) {
                return StringHelper.isEmptyChars(json) ? null : JSON.parseObject(json, VideoListResp.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<VideoListResp>() {
            @Override
            public void onSuccess2(VideoListResp response) {
                onLoaded(response, refresh);
            }

            @Override
            public void onError(int code, String message, Object extra) {
                mLoading = false;
                if (mView != null) {
                    mView.onVideoLoadError(code, message, true);
                }
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Turns one answer into rows: its videos, then the footer when it is the last page.
     */
    void onLoaded(VideoListResp response, boolean refresh) {
        mLoading = false;
        List<ListItem> models = new ArrayList<>();
        // A null answer counts as the end: hasMore is false, and there are no rows and no footer.
        mHasMore = response != null && response.hasMore;
        if (response != null) {
            // The context is replaced even when the answer carries none, so the next request then
            // goes without one.
            mPaginationContext = response.paginationContext;
            if (response.goodsMainVideos != null) {
                for (VideoType video : response.goodsMainVideos) {
                    if (video != null) {
                        models.add(video);
                    }
                }
            }
        }
        // Example: a last page with 2 videos gives 3 rows, with the footer last; an empty last
        // page gives no rows and no footer.
        if (!mHasMore && !models.isEmpty()) {
            models.add(new FooterType());
        }
        // The paging state above is updated even with no view attached.
        if (mView == null) {
            return;
        }
        if (refresh) {
            mView.onVideoRefresh(models, mHasMore);
        } else {
            mView.onVideoLoadMore(models, mHasMore);
        }
    }
}
