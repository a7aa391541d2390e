/*
 * Implements the SeedingView service by handing each call to existing seeding helpers: a search
 * article adapter, feed parsing, brand search, user info loading, the buy-now popup and a comment
 * cache. The text callback it returns is the popup manager singleton, and the JSON body parsers
 * pass every response body to it. Entering the mode registers a media customizer provider, and
 * exiting does nothing.
 */
package app.seeding3;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.widget.SeedingBuyNowPopup;
import com.taobao.taopai.custom.CustomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.feed.LoadMoreScrollListeners;
import app.seeding.SeedingPopupManager;
import app.seeding.search.SeedingTagApi;
import app.seeding2.TextCallback;
import app.seeding2.TrackReporter;
import app.ui.corner.ListItem;
import app.feed.LoadMoreScrollListeners;
import brand.BrandSearchResult;
import com.quanoto.modules.seeding.search.result.adapter.SearchArticleAdapter;
import lifecycle.LifecycleContext;
import seeding.SeedingCommentLoader;
import seeding.SeedingDataParser;
import video.VideoPublishManager;

public class SeedingServiceImpl implements app.seeding2.SeedingView {
    /**
     * One handler is kept for the life of this object, so every getTracker call returns the same
     * instance.
     */
    public SeedingNavigationHandler navigator = new SeedingNavigationHandler();
    @Override
    public BaseRvAdapter createAdapter(PullToRefreshRecyclerView ptrRecyclerView, LoadMoreScrollListeners.LoadListener brandSearchListener) {
        // Without the list view there is nothing to attach to, so callers receive null.
        if(ptrRecyclerView==null){
            return null;
        }
        SearchArticleAdapter adapter = new SearchArticleAdapter(ptrRecyclerView.getContext(), null);
        adapter.enableSeedingTabMode();
        ptrRecyclerView.setAdapter(adapter);
        // The adapter is set on the view before the load-more listener is added, and the same
        // adapter instance is returned.
        ptrRecyclerView.addOnScrollListener(LoadMoreScrollListeners.createLoadMoreListener(2, adapter, brandSearchListener));
        return adapter;
    }

    @Override
    public void onEnterMode() {
        onInit();
        // Registration runs on every entry; onInit before it has an empty body.
        registerMediaCustomizer();
    }
    public final void registerMediaCustomizer(){
        // The provider is named by a class name string, so renaming that class is not caught at
        // compile time.
        CustomManager.getInstance().registerCustomizerProvider("quanoto_taob","com.quanoto.modules.seeding.like.media.uiadapter.LikeMediaCustomizerProvider");
    }
    @Override
    public void onExitMode() {
    }
    public final void onInit(){
    }


    @Override
    public int getItemCount() {
        // The count comes from the video publish manager, not from any adapter built here.
        return VideoPublishManager.Companion.getInstance().getVideoCount();
    }

    @Override
    public List<ListItem> parseItems(JSONArray jsonArray) {
        List<ListItem> listItems = new ArrayList<>();
        // Parses with the flag set to false, then keeps only feed models that carry a discussion.
        List<BaseItem> items = SeedingDataParser.parseFeedsNoStyle(jsonArray, false);
        for (int i = 0; i < items.size(); i++) {
            BaseItem bi = items.get(i);
            if (bi instanceof SeedingFeedModel) {
                SeedingFeedModel feedModel = (SeedingFeedModel) bi;
                Discussion discussion = feedModel.getEntity();
                if (discussion != null) {
                    discussion.modelCode = feedModel.getCode();
                    // dotPos is the 1-based index in the parsed list and counts skipped items. For
                    // example, if item 0 is not a feed model, the first kept discussion gets
                    // dotPos 2.
                    discussion.dotPos = i + 1;
                    listItems.add(discussion);
                }
            }
        }
        return listItems;
    }

    @Override
    public void bindItem(BrandSearchResult data, JSONObject itemJson, CallbackHolder.Callback2<BrandSearchResult> callback2, LifecycleContext lifecycle) {
        // Wraps the caller's callback together with the lifecycle before starting the brand search
        // request.
        CallbackHolder.SafeCallback<BrandSearchResult> safeCallback = new CallbackHolder.SafeCallback<>(callback2, lifecycle);
        SeedingTagApi.searchSeedingResults( data,itemJson, "/api/search/brand", safeCallback);
    }

    @Override
    public TextCallback getTextCallback() {
        return SeedingPopupManager.getInstance();
    }

    @Override
    public void loadUserInfo(CallbackHolder.Callback2<SeedingUserInfo> callback) {
        // Goes straight to the network fetch, so the stored copy that
        // SeedingUserRepository.loadUserInfo reads is skipped. A logged-out user gets no callback.
        SeedingUserRepository.fetchUserInfo(callback);
    }

    @Override
    public void batchFollow(List<Long> ids, Context context, Map<String, String> trackParams, String tag) {
        // Forwards the ids, context, tracking params and tag to the buy-now popup.
        SeedingBuyNowPopup.showBuyNowWithSource(ids, context, trackParams, tag);
    }

    @Override
    public TrackReporter getTracker() {
        return navigator;
    }

    @Override
    public int getSourceType() {
        return 1;
    }

    @Override
    public void putExtra(String key, String value) {
        // Writes into the static cache on SeedingCommentLoader, which every user of that class
        // shares.
        SeedingCommentLoader.cache.put(key,value);
    }

    @Override
    public void refresh() {
        // Refreshing only clears the comment loader's user info.
        SeedingCommentLoader.clearUserInfo();
    }


}
