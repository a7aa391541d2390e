package com.quanoto.modules.main.manager;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.dynamic.model.HomeResponseModel;
import com.quanoto.modules.main.dynamic.model.PromotionPopModel;
import com.quanoto.modules.main.model.PageVersion;
import com.quanoto.modules.main.model.spring.SpringBanner;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONArray;
import org.json.JSONObject;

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
