package com.quanoto.modules.main.manager;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.dynamic.model.HomeResponseModel;
import com.quanoto.modules.main.dynamic.model.PromotionPopModel;
import com.quanoto.modules.main.dynamic.widget.customer.KCountDownView;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.main.model.PageVersion;
import com.quanoto.modules.main.model.spring.SpringBanner;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.main.modules.home.manager.HomeDataManager;
import app.main.modules.net.callback.HomeDataListeners;

/**
 * The page state of the dynamic home tab (HomeDynamicFragment) on top of HomeDataManager's
 * requests: the page counter the tab keeps, the versions of the pages shown, the promotion strip
 * and the guess-like hook its cells carry, and the banner on top of the list.
 */
public class HomeManager extends HomeDataManager {

    /** The cell type of the guess-like section (the list's tail). */
    public static final String TYPE_C_SECTION = "cSectionTabContent";

    /** The page the tab shows last (1 after a refresh). */
    public int mPageNo = 1;
    /** Until a loaded page is taken (notifyDataChanged), the list holds the first page as loaded. */
    public boolean cacheValid = true;
    /** Pull-up loading allowed. */
    public boolean loadMoreEnabled = true;
    /** The guess-like section asks to be offered on top of the list (its hook shows "1"). */
    public boolean directToCEnabled;
    /** That section's hook. */
    public JSONObject guessLikeHook;
    /** The version of each page shown. */
    public List<PageVersion> pageVersions;
    /** The top banner has a style of its own (the title bar fades in over it). */
    public boolean bannerStyled;
    /** The promotion strip the cells name, shown once the list scrolls past promotionStartPosition. */
    public PromotionPopModel promotionPop;
    public int promotionStartPosition = -1;
    /** The tabs a jump or the arguments asked for (their page id); null: the default feed. */
    public List<String> tabIds;
    /** The cards of the pages the older home tab (HomeDynamicFragmentV5) shows. */
    public JSONArray dynamicCache;

    /** A tab's page parameters; a page id names the tab to load. */
    public void setTabParams(String pageId, String resNonce, String previewTimeStamp) {
        setPageParams(pageId, resNonce, previewTimeStamp);
        if (pageId != null) {
            tabIds = new ArrayList<>();
            tabIds.add(pageId);
        }
    }

    /**
     * A page's answer for the older home tab: a first page starts the page count and the kept cards
     * anew; each page taken counts on (mPageNo), keeps its version and hasMore, and its cards are
     * kept. keepPage: a first page loaded by page number is kept on disk.
     */
    public HomeDataListeners.DataLoadCallback<HomeResponseModel> wrapCallback(
            final HomeDataListeners.DataLoadCallback<Object> callback, final boolean keepPage, final boolean firstPage) {
        return new HomeDataListeners.DataLoadCallback<HomeResponseModel>() {
            @Override
            public void onSuccess(HomeResponseModel data, boolean isCache) {
                if (data != null) {
                    if (firstPage) {
                        mPageNo = 1;
                        dynamicCache = null;
                        reset();
                    }
                    applyCache(firstPage, isCache || !keepPage, data);
                    mPageNo++;
                    if (data.dynamicJsonArray != null) {
                        if (dynamicCache == null) {
                            dynamicCache = new JSONArray();
                        }
                        for (int i = 0; i < data.dynamicJsonArray.length(); i++) {
                            dynamicCache.put(data.dynamicJsonArray.opt(i));
                        }
                    }
                }
                callback.onSuccess(data, isCache);
            }

            @Override
            public void onFail(int code, String msg, Object tag, boolean isHandlerScroll) {
                callback.onFail(code, msg, tag, isHandlerScroll);
            }
        };
    }

    /** A count-down card's cards asked for again: the answer goes on to the tab's callback. */
    public static class CountDownCallback implements HomeDataListeners.DataCallback<JSONArray> {
        public final HomeManager manager;
        final ComponentCallback.DataCallback<JSONArray> callback;

        CountDownCallback(HomeManager manager, ComponentCallback.DataCallback<JSONArray> callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONArray cards) {
            callback.onSuccess(cards);
        }

        @Override
        public void onFail(int code, String msg) {
            callback.onFail(code, msg);
        }
    }

    /** A promotion card (by its bizId) whose count-down ended. */
    public static class HomeBizIdRefreshCallback extends CountDownCallback {
        public HomeBizIdRefreshCallback(HomeManager manager, ComponentCallback.DataCallback<JSONArray> callback) {
            super(manager, callback);
        }
    }

    /** A cell whose count-down (its model) ended. */
    public static class HomeCountDownRefreshCallback extends CountDownCallback {
        public final KCountDownView.CountDownModel countDownModel;

        public HomeCountDownRefreshCallback(HomeManager manager, KCountDownView.CountDownModel countDownModel,
                                            ComponentCallback.DataCallback<JSONArray> callback) {
            super(manager, callback);
            this.countDownModel = countDownModel;
        }
    }

    /**
     * A refresh asks for the first page, otherwise the next one; a page loaded from the network is
     * taken as the next page (its hasMore too).
     */
    public void load(final boolean isRefresh, final boolean cache,
                     final HomeDataListeners.DataLoadCallback<HomeResponseModel> callback) {
        load(cache, isRefresh, false, new HomeDataListeners.DataLoadCallback<HomeResponseModel>() {
            @Override
            public void onSuccess(HomeResponseModel data, boolean isCache) {
                if (isCache) {
                    applyCache(true, true, data);
                } else {
                    saveResponse(data);
                }
                callback.onSuccess(data, isCache);
            }

            @Override
            public void onFail(int code, String msg, Object tag, boolean isHandlerScroll) {
                callback.onFail(code, msg, tag, isHandlerScroll);
            }
        });
    }

    public boolean getHasMore() {
        return loadMoreEnabled && hasMoreData();
    }

    public int getQuickLocatePosition() {
        return quickLocateIndex;
    }

    /** The cards of a page join those kept. */
    public void saveDynamicData(JSONArray cards) {
        setDynamicData(cards);
    }

    /** A loaded page is taken: the list no longer holds the first page as it came. */
    public void notifyDataChanged() {
        cacheValid = false;
    }

    /** A refresh drops the promotion strip until a page names one again. */
    public void resetPromotion() {
        promotionPop = null;
        promotionStartPosition = -1;
    }

    public void updateQuickLocate(List<BaseCell> cells) {
        markQuickLocate(cells);
    }

    /**
     * The promotion strip: the first cell that carries one ("promotionPop"), shown past that cell;
     * the guess-like hook: the section cell's "guessLikeHook".
     */
    public void updateComponentState(List<BaseCell> cells) {
        if (cells == null) {
            return;
        }
        for (int i = 0; i < cells.size(); i++) {
            BaseCell cell = cells.get(i);
            if (cell == null || cell.extras == null) {
                continue;
            }
            JSONObject pop = cell.extras.optJSONObject("promotionPop");
            if (pop != null && promotionPop == null) {
                promotionPop = JsonUtils.parseObject(pop.toString(), PromotionPopModel.class);
                promotionStartPosition = i;
            }
            if (TYPE_C_SECTION.equals(cell.stringType)) {
                JSONObject hook = cell.extras.optJSONObject("guessLikeHook");
                guessLikeHook = hook;
                directToCEnabled = hook != null && "1".equals(hook.optString("show"));
            }
        }
    }

    /** The first cell when it is the top banner (its data is a banner list); null otherwise. */
    public static DynamicCell getTopBannerCell(List cells) {
        if (cells == null || cells.isEmpty() || !(cells.get(0) instanceof DynamicCell)) {
            return null;
        }
        DynamicCell first = (DynamicCell) cells.get(0);
        if (first.model instanceof SpringBanner) {
            return first;
        }
        return first.extras != null && first.extras.has("bannerList") ? first : null;
    }

    /** The top banner's model (kept on its cell); null when the list starts with another cell. */
    public static SpringBanner getTopBanner(List cells) {
        DynamicCell first = getTopBannerCell(cells);
        if (first == null) {
            return null;
        }
        if (!(first.model instanceof SpringBanner)) {
            first.model = CellModelParser.parseModel(first, SpringBanner.class);
        }
        return (SpringBanner) first.model;
    }

    /** Whether the hot-key row (its data is a hot-key list) follows the top banner. */
    public static boolean hasHotKeyRow(List cells) {
        return getTopBannerCell(cells) != null && cells.size() > 1 && cells.get(1) instanceof BaseCell
                && ((BaseCell) cells.get(1)).extras != null && ((BaseCell) cells.get(1)).extras.has("hotKeyResult");
    }
}
