package com.quanoto.modules.personalcenter.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.personalcenter.holder.shop.ShopFocusedHolder;
import com.quanoto.modules.personalcenter.model.brand.BrandCategoryModel;
import com.quanoto.modules.personalcenter.model.shop.ShopFocusedModel;
import com.quanoto.modules.brick.component.CallbackHolder;

import app.ui.corner.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the followed-shop tabs: the followed shops page by page (list type 1), then the
 * recommended shops (type 3), 0 once nothing more is to come; and the shops the user has selected
 * for a batch cancel. The tree names no path for the followed-shop list, its categories, the followed
 * brands or the recommended shops: those loads answer onFail at once and send nothing. The batch
 * cancel goes out through {@link ShopFocusedHolder#cancelFocusShop}.
 */
public class FocusShopManager {
    public static final int LIST_NONE = 0;
    public static final int LIST_FOCUSED = 1;
    public static final int LIST_RECOMMEND = 3;
    public static final int ERROR_NO_ENDPOINT = -1;
    public static final String MSG_NO_ENDPOINT = "加载失败，请稍后重试";

    /** Hears the loads that the tab chains after the first page (brands, recommendations). */
    public interface ShopListCallback {
        void onFail(String msg);

        void onSuccess();
    }

    public ShopListCallback shopListCallback;
    /** The followed brands are loaded again before the recommendations when set. */
    public boolean needsBrandRefresh = true;

    private final List<ListItem> mShopList = new ArrayList<>();
    private final List<ShopFocusedModel> mSelectedShops = new ArrayList<>();
    private int mListType = LIST_FOCUSED;

    public List<ListItem> getShopList() {
        return mShopList;
    }

    public List<ShopFocusedModel> getSelectedShops() {
        return mSelectedShops;
    }

    public int getListType() {
        return mListType;
    }

    public int getPageStatus() {
        return mListType;
    }

    /** Whether any followed shop is in the list. */
    public boolean hasShops() {
        for (ListItem item : mShopList) {
            if (item instanceof ShopFocusedModel && ((ShopFocusedModel) item).getIsFocus() == 1) {
                return true;
            }
        }
        return false;
    }

    public void reset() {
        mShopList.clear();
        mSelectedShops.clear();
        resetPaging();
    }

    public void resetPaging() {
        mListType = LIST_FOCUSED;
    }

    public void clearSelection() {
        for (ShopFocusedModel model : mSelectedShops) {
            model.setSelected(false);
        }
        mSelectedShops.clear();
    }

    public void toggleSelect(ShopFocusedModel model) {
        if (model == null) {
            return;
        }
        if (mSelectedShops.remove(model)) {
            model.setSelected(false);
        } else {
            model.setSelected(true);
            mSelectedShops.add(model);
        }
    }

    /** The shop was unfollowed from its row: it leaves the list and the selection. */
    public void unfollowShop(ShopFocusedModel model) {
        mShopList.remove(model);
        mSelectedShops.remove(model);
    }

    public void unfocusShop(ShopFocusedModel model) {
        unfollowShop(model);
    }

    /** Cancels the follow of every selected shop; on success they leave the list. */
    public void cancelFocus(final RequestCallbacks.RequestCallback2<Void> callback) {
        final List<ShopFocusedModel> selected = new ArrayList<>(mSelectedShops);
        ShopFocusedHolder.cancelFocusShop(selected, new CallbackHolder.Callback2<Void>() {
            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onSuccess(Void result) {
                mShopList.removeAll(selected);
                mSelectedShops.removeAll(selected);
                callback.onSuccess(result);
            }
        });
    }

    public void loadFocusedShops(String categoryId, boolean couponFirst, RequestCallbacks.RequestCallback2<Void> callback) {
        callback.onFail(ERROR_NO_ENDPOINT, MSG_NO_ENDPOINT);
    }

    public void loadShopList(List<String> categoryIds, boolean couponFirst, RequestCallbacks.RequestCallback2<Void> callback) {
        callback.onFail(ERROR_NO_ENDPOINT, MSG_NO_ENDPOINT);
    }

    public void loadCategories(RequestCallbacks.RequestCallback2<BrandCategoryModel> callback) {
        callback.onFail(ERROR_NO_ENDPOINT, MSG_NO_ENDPOINT);
    }

    public void loadRecommendShops(RequestCallbacks.RequestCallback2<Void> callback) {
        callback.onFail(ERROR_NO_ENDPOINT, MSG_NO_ENDPOINT);
    }

    /** The recommendations after the last followed shop; they answer through shopListCallback. */
    public void loadRecommendShops() {
        if (shopListCallback != null) {
            shopListCallback.onFail(MSG_NO_ENDPOINT);
        }
    }

    /** The followed brands shown above the recommendations; they answer through shopListCallback. */
    public void loadBrandList() {
        needsBrandRefresh = false;
        if (shopListCallback != null) {
            shopListCallback.onFail(MSG_NO_ENDPOINT);
        }
    }
}
