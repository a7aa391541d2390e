/*
 * Turns each answer of the channel feed into list rows and keeps the paging state between
 * requests. DataParser reads the body into a ChannelPage, giving each live room, preview notice
 * and banner tile a statistics position that continues from mListState unless the request is a
 * refresh. DataListener then copies that page's body, context, hasMore and last position into the
 * manager and hands the rows to the caller's callback. Both hold the same ChannelManager, so a
 * load-more parse reads the position that the previous success stored.
 */
package com.quanoto.modules.seeding.live.channel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.seeding.live.channel.model.LiveBannerItemModel;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelCodeEnum;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelModel;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelShareModel;
import com.quanoto.modules.seeding.live.channel.model.LiveHomeIndexConfig;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveBannerModel;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveForeshowModel;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveGoodsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged feed of a live channel page. Each answer's body holds the page's settings
 * ("pageInfo", on the first page), the paging "context" that the next request sends back,
 * "hasMore", and "feedList": rows whose "code" (LiveChannelCodeEnum) names the row's model (a live
 * room, a row of previews, the banner, the goods row) and whose other keys are that model's.
 */
public class ChannelManager {

    /**
     * Read once, when the class is loaded.
     */
    public static final String HOST = ApiHosts.getGatewayHost();

    /**
     * Cleared by DataListener on success and on failure.
     */
    public boolean mIsLoading;
    public boolean mHasMore;
    public JSONObject mRequestBody = new JSONObject();
    /** The paging context of the last answer; null when it gave none. */
    public JSONObject mPageContext;
    /**
     * One shared object: DataParser reads lastIndex while parsing and DataListener writes it on
     * success.
     */
    public final ListState mListState = new ListState();
    private JSONObject mChannelModel;
    /**
     * Replaced only by an answer that carries pageInfo, so later pages keep the first page's
     * settings and share model.
     */
    private LiveHomeIndexConfig mPageInfo;
    private LiveChannelShareModel mShareModel;

    /** Statistics position of the last row given out; -1 before the first. */
    public static class ListState {
        public int lastIndex = -1;
    }

    /** The body of the last answer; null before the first. */
    public JSONObject getChannelModel() {
        return mChannelModel;
    }

    public LiveHomeIndexConfig getPageInfo() {
        return mPageInfo;
    }

    public LiveChannelShareModel getShareModel() {
        return mShareModel;
    }

    /** One answer, as read from its body. */
    public static class ChannelPage {
        public JSONObject body;
        public LiveHomeIndexConfig pageInfo;
        public JSONObject context;
        public boolean hasMore;
        /**
         * Position of the last numbered row in this page, or the starting position when the page
         * numbers none.
         */
        public int lastIndex;
        public final List<BaseItem> items = new ArrayList<>();
    }

    /** Reads a page's body into the rows of the list; positions follow the rows given before. */
    public static class DataParser extends QuanotoResponseParser<ChannelPage> {
        private final ChannelManager mManager;
        private final boolean mRefresh;
        private final String mPageName;

        /**
         * refresh chooses whether positions restart at 0 or continue; pageName is stamped on each
         * live room and preview notice.
         */
        public DataParser(ChannelManager manager, boolean refresh, String pageName) {
            mManager = manager;
            mRefresh = refresh;
            mPageName = pageName;
        }

        @Override
        public QuanotoResponse<ChannelPage> onParse(String text) throws Exception {
            QuanotoResponse<ChannelPage> response = new QuanotoResponse<>();
            try {
                JSONObject json = JSON.parseObject(text);
                response.mCode = json.getIntValue("code");
                // A negative code ends parsing with its message and no result; zero or more goes
                // on to the body.
                if (response.mCode < 0) {
                    response.mMsg = json.getString("msg");
                    return response;
                }
                // A missing "body" still yields a page, an empty one, through parseBody.
                response.mResult = parseBody(json.getJSONObject("body"));
            } catch (Exception e) {
                // Any failure to read the text, including text that is not JSON, goes to the base
                // parser's exception answer.
                response = buildParseExceptionResponse(response, text, e);
            }
            return response;
        }

        ChannelPage parseBody(JSONObject body) {
            ChannelPage page = new ChannelPage();
            // Without a body the page reads from a new empty object, so the reads below give null,
            // false and no rows.
            page.body = body == null ? new JSONObject() : body;
            page.pageInfo = page.body.getObject("pageInfo", LiveHomeIndexConfig.class);
            page.context = page.body.getJSONObject("context");
            page.hasMore = page.body.getBooleanValue("hasMore");
            // Example: a load-more after a page that ended at 4 gives its first live room 5; a
            // refresh gives it 0.
            int index = mRefresh ? -1 : mManager.mListState.lastIndex;
            JSONArray rows = page.body.getJSONArray("feedList");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // A null row or an unknown code adds nothing and uses no position.
                String code = row == null ? null : row.getString("code");
                if (LiveChannelCodeEnum.LIVE_CODE.equals(code)) {
                    LiveChannelModel model = row.toJavaObject(LiveChannelModel.class);
                    model.setPageName(mPageName);
                    // Pre-increment, so each position follows the last one given.
                    model.setDotPosition(++index);
                    page.items.add(model);
                } else if (LiveChannelCodeEnum.PRE_ITEM_CODE.equals(code)) {
                    SimpleLiveForeshowModel model = row.toJavaObject(SimpleLiveForeshowModel.class);
                    if (model.noticeFeedList != null) {
                        // The preview row itself takes no position; each of its notices takes the
                        // next. Example: after 4, a preview with two notices then a live room
                        // gives 5, 6 and 7.
                        for (LiveChannelModel notice : model.noticeFeedList) {
                            notice.setPageName(mPageName);
                            notice.setDotPosition(++index);
                        }
                    }
                    page.items.add(model);
                } else if (LiveChannelCodeEnum.BANNER_CODE.equals(code)) {
                    SimpleLiveBannerModel model = row.toJavaObject(SimpleLiveBannerModel.class);
                    if (model.getBannerV2List() != null) {
                        // Each banner tile takes the next position in order; tiles are not stamped
                        // with the page name.
                        for (LiveBannerItemModel banner : model.getBannerV2List()) {
                            banner.setDotPosition(++index);
                        }
                    }
                    page.items.add(model);
                } else if (LiveChannelCodeEnum.GOODS_CODE.equals(code)) {
                    // The goods row takes no position.
                    page.items.add(row.toJavaObject(SimpleLiveGoodsModel.class));
                }
            }
            // Reaches the manager only when DataListener gets this page.
            page.lastIndex = index;
            return page;
        }
    }

    /** Keeps the answer's paging state and hands its rows on (or the failure). */
    public static class DataListener implements QuanotoRequestEngine.ResponseCallback<ChannelPage> {
        private final ChannelManager mManager;
        private final RequestCallbacks.RequestCallback2<List<BaseItem>> mCallback;

        public DataListener(ChannelManager manager, RequestCallbacks.RequestCallback2<List<BaseItem>> callback) {
            mManager = manager;
            mCallback = callback;
        }

        @Override
        public void onSuccess(ChannelPage page) {
            mManager.mIsLoading = false;
            // Overwritten on every answer, including pages after the first.
            mManager.mChannelModel = page.body;
            // Null when the answer had no context.
            mManager.mPageContext = page.context;
            mManager.mHasMore = page.hasMore;
            mManager.mListState.lastIndex = page.lastIndex;
            if (page.pageInfo != null) {
                mManager.mPageInfo = page.pageInfo;
                // The share model is rebuilt from pageInfo's three share fields.
                LiveChannelShareModel share = new LiveChannelShareModel();
                share.setTitle(page.pageInfo.getShareTitle());
                share.setDesc(page.pageInfo.getShareText());
                share.setShareImgUrl(page.pageInfo.getShareImgUrl());
                mManager.mShareModel = share;
            }
            // Rows are handed on after the manager's state is updated, so the callback already
            // sees the new hasMore and context.
            mCallback.onSuccess(page.items);
        }

        @Override
        public void onError(int code, String msg, Object extra) {
            // A failure leaves the paging state and positions as they were.
            mManager.mIsLoading = false;
            mCallback.onFail(code, msg);
        }
    }
}
