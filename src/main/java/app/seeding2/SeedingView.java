package app.seeding2;

import android.content.Context;

import account.BaseView;
import account.ModeObserver;

import brand.BrandSearchResult;
import app.feed.LoadMoreScrollListeners;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.SeedingUserInfo;

import app.ui.corner.ListItem;

import lifecycle.LifecycleContext;

import java.util.List;
import java.util.Map;

/**
 * Contract for a seeding screen: tracking, text callback, list adapter, item parsing, user info
 * and follow actions.
 */
public interface SeedingView extends BaseView, ModeObserver {
    TextCallback getTextCallback();

    TrackReporter getTracker();

    int getSourceType();

    void refresh();

    com.quanoto.modules.brick.adapter.BaseRvAdapter createAdapter(com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView pullRecyclerView, LoadMoreScrollListeners.LoadListener cardRecylerViewAdapter);

    /**
     * Turns a raw JSON array into list items.
     */
    List<ListItem> parseItems(JSONArray rawItems);

    int getItemCount();

    void putExtra(String k, String v);

    void bindItem(BrandSearchResult data, JSONObject extra, CallbackHolder.Callback2<BrandSearchResult> background, LifecycleContext c);

    /**
     * The result arrives through the callback, not a return value.
     */
    void loadUserInfo(CallbackHolder.Callback2<SeedingUserInfo> callback);

    void batchFollow(List<Long> idList, Context context, Map<String, String> param, String pageName);

    /** A count fetched on request; the result or the failure goes to the callback. */
    interface CountRequest {
        void request(com.quanoto.modules.brick.component.RequestCallbacks.RequestResultCallback<Integer> callback);
    }

    /**
     * The number of the user's live records (the settings page's live record row). The tree names
     * no request path for this count, so the request reports failure (code -1) at once.
     */
    default CountRequest getLiveRecordCount() {
        return callback -> {
            if (callback != null) {
                callback.onFail(-1, "live record count: no request path in this build");
            }
        };
    }
}
