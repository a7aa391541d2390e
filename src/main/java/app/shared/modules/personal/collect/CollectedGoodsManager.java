/*
 * Pages through the goods: loadData builds the request from the chosen filter plus page number and
 * size, and onPageLoaded replaces or extends the list, then sets the next page and whether more
 * remain. The filter getters read the last page that arrived. The selected count is kept by hand
 * beside each model's selected flag, and the select, remove and delete methods keep the two in
 * step. The list can hold other ListItem kinds, and goods() picks out the goods models for every
 * count and selection.
 */
package app.shared.modules.personal.collect;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.personalcenter.collect.CollectedGoodsDynamicModel;
import com.quanoto.modules.personalcenter.collect.CollectedGoodsFilterCategoryModel;
import com.quanoto.modules.personalcenter.collect.CollectedGoodsFilterOptions;
import com.quanoto.modules.personalcenter.collect.CollectedGoodsModel;
import com.quanoto.modules.personalcenter.collect.FavorGoods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ui.corner.ListItem;
import favorite.FavorGoodsRequest;

/**
 * The collected-goods list of the collection page: pages of goods, the filter the user chose, the
 * edit mode and its selection. Pages come from the favourites filter request, deletion goes
 * through the favourite action with status 0.
 */
public class CollectedGoodsManager {
    /**
     * Each request asks for ten goods.
     */
    private static final int PAGE_SIZE = 10;

    private final List<ListItem> mGoodsList = new ArrayList<>();
    private final HashMap<String, String> mSelectedFilter = new HashMap<>();
    /**
     * The last non-null page received; isFilterEnabled, getFilterList and getFilterType read its
     * flags, so they follow the most recent successful page.
     */
    private FavorGoods mLastPage;
    /**
     * The page the next loadData asks for: 1 at first and after a refresh, otherwise one past the
     * page last loaded.
     */
    private int mPageNo = 1;
    private boolean mHasMore = true;
    private boolean mLoading;
    private boolean mEditMode;
    /**
     * Not recounted from the models: it changes only by the deltas and resets the methods below
     * make.
     */
    private int mSelectedCount;

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public boolean hasMore() {
        return mHasMore;
    }

    public List<ListItem> getGoodsList() {
        return mGoodsList;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void toggleEditMode() {
        mEditMode = !mEditMode;
    }

    public boolean isEditable() {
        // Only goods models count, so a list holding only other ListItem kinds is not editable.
        return !goods().isEmpty();
    }

    public boolean isFilterEnabled() {
        return mLastPage != null && mLastPage.getEnableFilter() == 1;
    }

    public CollectedGoodsFilterCategoryModel getFilterList() {
        if (mLastPage == null || mLastPage.getLevelTwocategoryList() == null) {
            return null;
        }
        return new CollectedGoodsFilterCategoryModel(mLastPage.getLevelTwocategoryList(), new ArrayList<>());
    }

    public CollectedGoodsFilterOptions getFilterType() {
        return new CollectedGoodsFilterOptions(mLastPage != null && mLastPage.getCutPrice() == 1);
    }

    public HashMap<String, String> getSelectedFilter() {
        return mSelectedFilter;
    }

    /** The favourites page gives no news strip. */
    public CollectedGoodsDynamicModel getDynamicModel() {
        return null;
    }

    public int getSelectedCount() {
        return mSelectedCount;
    }

    public void updateSelectedCount(int delta) {
        // Clamped at zero: a count of 0 with delta -1 stays 0.
        mSelectedCount = Math.max(0, mSelectedCount + delta);
    }

    public boolean isAllSelected() {
        List<CollectedGoodsModel> goods = goods();
        // An empty list is never all selected, and a count at or above the number of goods is.
        return !goods.isEmpty() && mSelectedCount >= goods.size();
    }

    public void selectAll() {
        List<CollectedGoodsModel> goods = goods();
        for (CollectedGoodsModel model : goods) {
            model.setSelectedStatus(true);
        }
        mSelectedCount = goods.size();
    }

    public void clearSelection() {
        for (CollectedGoodsModel model : goods()) {
            model.setSelectedStatus(false);
        }
        mSelectedCount = 0;
    }

    public void removeGoods(CollectedGoodsModel model) {
        // The count drops only when the model was really in the list (removed by equals) and was
        // selected.
        if (model != null && mGoodsList.remove(model) && model.getSelectedStatus()) {
            updateSelectedCount(-1);
        }
    }

    /** refresh starts again from the first page (a filter change); otherwise the next page. */
    public void loadData(boolean refresh, boolean showLoading, final RequestCallbacks.RequestCallback2<Void> callback) {
        // The list is not cleared here; the old goods stay until page 1's answer arrives in
        // onPageLoaded.
        if (refresh) {
            mPageNo = 1;
            mHasMore = true;
        }
        // Captured so the answer is filed under the page it asked for, whatever mPageNo holds by
        // then.
        final int pageNo = mPageNo;
        // A copy, so the paging keys never enter the chosen filter map.
        Map<String, String> params = new HashMap<>(mSelectedFilter);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        RequestBuilder<FavorGoods> builder = new RequestBuilder<>();
        builder.setResponseParser(new JsonResponseParser<FavorGoods>() {
            @Override
            public FavorGoods onSimpleParse(String body) {
                return JsonUtils.fromJson(body, FavorGoods.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<FavorGoods>() {
            @Override
            public void onSuccess(FavorGoods page) {
                onPageLoaded(pageNo, page);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String message, Object extra) {
                // On failure the list, page number and mHasMore stay as they were, so the next
                // loadData asks for the same page again; mLoading is changed only through
                // setLoading.
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        // With the "enshrine" gateway on, the params go as a POST body to the gateway host;
        // otherwise they go as a GET query to the plain API path.
        if (NetConfig.getInstance().isGatewayEnabled("enshrine")) {
            builder.setHost(ApiHosts.getGatewayHost());
            builder.setPath("/gw/mykaola/goods/favorFilter");
            builder.setBody(params);
            engine.post(builder);
        } else {
            builder.setPath("/api/goods/favorFilter");
            builder.setParams(params);
            engine.get(builder);
        }
    }

    void onPageLoaded(int pageNo, FavorGoods page) {
        // Page 1 replaces the list and drops the selection with it.
        if (pageNo == 1) {
            mGoodsList.clear();
            mSelectedCount = 0;
        }
        List<CollectedGoodsModel> result = page != null ? page.getResult() : null;
        if (result != null) {
            for (CollectedGoodsModel model : result) {
                if (model != null) {
                    model.setSelectedStatus(false);
                    mGoodsList.add(model);
                }
            }
        }
        // A null page keeps the previous mLastPage, so the filter options stay as they were.
        if (page != null) {
            mLastPage = page;
        }
        // Example: page 2 of 3 with ten results and isFinished 0 leaves more, and the next page is
        // 3; page 3 of 3, or an empty result, ends the paging.
        mHasMore = page != null && result != null && !result.isEmpty() && page.getIsFinished() != 1
                && page.getTotalPage() > pageNo;
        mPageNo = pageNo + 1;
    }

    /** Takes the selected goods out of the favourites; on success they leave the list too. */
    public void deleteSelected(final RequestCallbacks.RequestCallback2<Object> callback) {
        // With nothing selected the request still goes out, with an empty id list.
        List<Long> ids = new ArrayList<>();
        for (CollectedGoodsModel model : goods()) {
            if (model.getSelectedStatus()) {
                ids.add(model.getGoodsId());
            }
        }
        FavorGoodsRequest.requestFavor(ids, 0, new CallbackHolder.Callback2<Object>() {
            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // Only on success are the goods still flagged selected removed and the count
                // zeroed; on failure the list and selection are left unchanged.
                Iterator<ListItem> it = mGoodsList.iterator();
                while (it.hasNext()) {
                    ListItem item = it.next();
                    if (item instanceof CollectedGoodsModel && ((CollectedGoodsModel) item).getSelectedStatus()) {
                        it.remove();
                    }
                }
                mSelectedCount = 0;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    private List<CollectedGoodsModel> goods() {
        // A new list on each call, so changing it leaves mGoodsList alone, though the models are
        // the same objects.
        List<CollectedGoodsModel> goods = new ArrayList<>();
        for (ListItem item : mGoodsList) {
            if (item instanceof CollectedGoodsModel) {
                goods.add((CollectedGoodsModel) item);
            }
        }
        return goods;
    }
}
