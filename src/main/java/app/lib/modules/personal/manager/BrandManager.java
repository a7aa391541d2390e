/*
 * Every request goes through get, which fetches one path under PATH on the sp host and parses the
 * body into the asked class, or passes the raw body on when that class is String. The loaders'
 * success handlers change brandList, selectedBrands, pageState and the page counters before they
 * call the caller's onSuccess, so the caller reads the public fields after that. markEnds
 * recomputes the first and last flags of the followed rows after every change to them. Removing
 * rows and selecting them are local changes; only cancelFocusBatch tells the server.
 */
package app.lib.modules.personal.manager;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brands.branddetail.BrandFocusRequest;
import com.quanoto.modules.brands.brandfocus.FocusBrandJson;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.personalcenter.model.brand.BrandCategoryModel;
import com.quanoto.modules.personalcenter.model.brand.BrandEmptyModel;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel;
import com.quanoto.modules.personalcenter.model.brand.BrandFocusedModel;
import com.quanoto.modules.personalcenter.model.brand.BrandRecommendModel;
import com.quanoto.modules.personalcenter.model.brand.BrandRecommendResultModel;
import com.quanoto.modules.personalcenter.model.brand.BrandRecommendTitleModel;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.corner.ListItem;

/**
 * The rows of the followed-brands tab: the followed brands page by page (page state 1), then the
 * recommended brands (3), 0 once nothing more is to come; the brands selected for the batch
 * unfollow and the brand dynamics of the header. Requests go to the sp host under /api/user/brand,
 * where the follow request of the brand pages goes.
 */
public class BrandManager {
    public static final String PATH = "/api/user/brand";

    /**
     * Starts at 1 and is put back to 1 only by resetPaging; loadFocusedBrands sets it to 3 on its
     * last page and loadRecommendBrands sets it to 0 on its last page.
     */
    public int pageState = 1;
    public List<ListItem> brandList = new ArrayList<>();
    /**
     * Kept by toggleSelect as a subset of the followed rows in brandList; it is cleared along with
     * the list when a first followed page arrives.
     */
    public List<BrandFocusedModel> selectedBrands = new ArrayList<>();
    public BrandFocusDynamicModel dynamicModel;
    /**
     * The next page to ask for; it moves on only after a successful page with hasMore 1, so a
     * failed request asks for the same page again.
     */
    private int mFocusedPage = 1;
    private int mRecommendPage = 1;

    /**
     * Unlike resetPaging, this also empties the rows, the selection and the header's dynamics at
     * once.
     */
    public void resetAll() {
        brandList.clear();
        selectedBrands.clear();
        dynamicModel = null;
        resetPaging();
    }

    /** The next load starts again at the first page of the followed brands. */
    public void resetPaging() {
        pageState = 1;
        mFocusedPage = 1;
        mRecommendPage = 1;
    }

    /**
     * A scan is needed because the list also holds empty, title and recommended rows.
     */
    public boolean hasFocusedBrands() {
        for (ListItem item : brandList) {
            if (item instanceof BrandFocusedModel) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static: it touches none of the list state.
     */
    public static void loadCategory(RequestCallbacks.RequestCallback2<BrandCategoryModel> callback) {
        get("/category", new HashMap<String, String>(), BrandCategoryModel.class, callback);
    }

    public void loadDynamicData(final RequestCallbacks.RequestCallback2<BrandFocusDynamicModel> callback) {
        get("/dynamic", new HashMap<String, String>(), BrandFocusDynamicModel.class, new RequestCallbacks.Forwarding<BrandFocusDynamicModel>(callback) {
            @Override
            public void onSuccess(BrandFocusDynamicModel model) {
                // The model is stored before it is forwarded, so the caller's onSuccess can
                // already read dynamicModel.
                dynamicModel = model;
                super.onSuccess(model);
            }
        });
    }

    /** A page of the followed brands; the first page replaces the list, the last turns to the recommended brands. */
    public void loadFocusedBrands(String categoryId, boolean couponFirst, final RequestCallbacks.RequestCallback2<Void> callback) {
        Map<String, String> query = new HashMap<>();
        query.put("categoryId", categoryId);
        query.put("couponFirst", couponFirst ? "1" : "0");
        // The page number is captured when the request is sent, so the response acts on the page
        // it asked for even if resetPaging runs meanwhile.
        final int page = mFocusedPage;
        query.put("pageNo", String.valueOf(page));
        get("/list", query, String.class, new RequestCallbacks.Forwarding<String>() {
            @Override
            public void onSuccess(String body) {
                // The old rows are cleared only when a first page succeeds, so a failed refresh
                // leaves them on screen.
                if (page == 1) {
                    brandList.clear();
                    selectedBrands.clear();
                }
                JSONObject root = JsonUtils.parseObject(body);
                // A body without brandList adds no rows but still updates paging and the ends.
                List<BrandFocusedModel> brands = root.getJSONArray("brandList") == null ? null
                        : JsonUtils.parseArray(root.getJSONArray("brandList").toJSONString(), BrandFocusedModel.class);
                if (brands != null) {
                    brandList.addAll(brands);
                }
                markEnds();
                // Page 2 with hasMore 1 makes the next call ask for page 3. With any other value
                // the followed list is over; if it has no followed row at all, an empty row goes
                // first, so a user who follows nothing gets [empty].
                if (root.getIntValue("hasMore") == 1) {
                    mFocusedPage = page + 1;
                } else {
                    pageState = 3;
                    if (!hasFocusedBrands()) {
                        brandList.add(0, new BrandEmptyModel());
                    }
                }
                callback.onSuccess(null);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /** A page of the recommended brands, under their title; the last one ends the list. */
    public void loadRecommendBrands(final RequestCallbacks.RequestCallback2<Void> callback) {
        Map<String, String> query = new HashMap<>();
        // Captured for the same reason as in loadFocusedBrands.
        final int page = mRecommendPage;
        query.put("pageNo", String.valueOf(page));
        get("/recommend", query, BrandRecommendResultModel.class, new RequestCallbacks.Forwarding<BrandRecommendResultModel>() {
            @Override
            public void onSuccess(BrandRecommendResultModel result) {
                List<BrandRecommendModel> brands = result == null ? null : result.getBrandWithGoodsItems();
                // The title goes in once, with a first page that has brands, so an empty
                // recommendation adds no bare title.
                if (page == 1 && brands != null && !brands.isEmpty()) {
                    brandList.add(new BrandRecommendTitleModel());
                }
                if (brands != null) {
                    brandList.addAll(brands);
                }
                // A null result ends the list just as hasMore 0 does.
                if (result != null && result.getHasMore() == 1) {
                    mRecommendPage = page + 1;
                } else {
                    pageState = 0;
                }
                callback.onSuccess(null);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /** Keeps the selection in step with the row's selected flag. */
    public void toggleSelect(BrandFocusedModel model) {
        // Removing first means a row selected twice is never listed twice; it is added back only
        // while its flag is set, and null is never added.
        selectedBrands.remove(model);
        if (model != null && model.getSelected()) {
            selectedBrands.add(model);
        }
    }

    /**
     * A local change only; the server is not told.
     */
    public void removeBrand(BrandFocusedModel model) {
        brandList.remove(model);
        selectedBrands.remove(model);
        markEnds();
    }

    public void removeSelected() {
        // Removes the rows equal to the selected models, then renews the card ends.
        brandList.removeAll(selectedBrands);
        selectedBrands.clear();
        markEnds();
    }

    /** Stops following every selected brand (status 0), in one request. */
    public void cancelFocusBatch(final RequestCallbacks.RequestCallback2<Void> callback) {
        // An empty selection sends an empty list. The rows stay as they are; removeSelected is
        // what drops them locally.
        FocusBrandJson json = new FocusBrandJson();
        for (BrandFocusedModel model : selectedBrands) {
            FocusBrandJson.BrandListEntity entity = new FocusBrandJson.BrandListEntity();
            entity.setId(model.getId());
            entity.setStatus(0);
            json.getBrandList().add(entity);
        }
        new BrandFocusRequest().focusBrands(json, new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(null);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /** Another page followed or unfollowed the brand: its row here changes state. */
    public void updateFollowStatus(Long brandId) {
        // Recommended rows wrap their brand, so both kinds are checked. Only the first match
        // changes: 1 becomes 0 and any other value becomes 1.
        for (ListItem item : brandList) {
            BrandFocusedModel brand = item instanceof BrandRecommendModel ? ((BrandRecommendModel) item).getBrand()
                    : item instanceof BrandFocusedModel ? (BrandFocusedModel) item : null;
            if (brand != null && brandId != null && brand.getId() == brandId) {
                brand.setIsFocus(brand.getIsFocus() == 1 ? 0 : 1);
                return;
            }
        }
    }

    /** The first and last followed rows draw the card's ends. */
    private void markEnds() {
        // For rows [empty, A, B, C], A is first, C is last and B is neither; a single followed row
        // is both.
        BrandFocusedModel last = null;
        for (ListItem item : brandList) {
            if (item instanceof BrandFocusedModel) {
                BrandFocusedModel model = (BrandFocusedModel) item;
                model.isFirst = last == null;
                model.isLast = false;
                last = model;
            }
        }
        if (last != null) {
            last.isLast = true;
        }
    }

    /**
     * The same PATH plus path goes in twice. A String type skips parsing so that loadFocusedBrands
     * can read hasMore and the array itself. Errors reach onFail with their code and message; the
     * extra value is dropped.
     */
    private static <T> void get(String path, Map<String, String> query, final Class<T> type, final RequestCallbacks.RequestCallback2<T> callback) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), PATH + path, query, null, PATH + path,
                new JsonResponseParser<T>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public T onSimpleParse(String body) throws Exception {
                        return type == String.class ? (T) body : JsonUtils.parseObject(body, type);
                    }
                }, new QuanotoRequestEngine.ResponseCallback<T>() {
                    @Override
                    public void onSuccess2(T response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        callback.onFail(code, message);
                    }
                });
    }
}
