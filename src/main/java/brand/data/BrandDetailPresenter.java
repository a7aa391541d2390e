/*
 * Builds the brand detail page's list. loadModules requests each configured module through
 * BrandFeedApi, keeping a per-module state in moduleStates and its items in moduleItems. It calls
 * back once computeLoadState finds no module still loading. buildItems then lays out shop info,
 * coupons, the activity image and each non-empty module into items, with headers and dividers
 * between them, in the order modules were first stored. Flash-sale rows are handled apart:
 * applyFlashSaleCountdown drops them once expired, and loadBrandPage swaps them into the already
 * built items. brandId and config are read by the loaders, so they need to be set before
 * loadModules runs.
 */
package brand.data;

import android.content.Context;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandActivityWrapper;
import com.quanoto.modules.brands.branddetail.model.BrandAllGoodsEmptyPageEntity;
import com.quanoto.modules.brands.branddetail.model.BrandConfigModel;
import com.quanoto.modules.brands.branddetail.model.BrandCouponWrapper;
import com.quanoto.modules.brands.branddetail.model.BrandDividerEntity;
import com.quanoto.modules.brands.branddetail.model.BrandHeaderEntity;
import com.quanoto.modules.brands.branddetail.model.BrandHotAreaImgVoBean;
import com.quanoto.modules.brands.branddetail.model.BrandMayLikeTitleEntity;
import com.quanoto.modules.brands.branddetail.model.BrandShopInfoModel;
import com.quanoto.modules.brands.branddetail.model.BrandShopInfoWrapper;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.FlashSaleItemVosBean;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.search.BrandInsModel;

import app.ui.corner.ListItem;
import app.util2.ListUtils;
import app.util2.MapUtils;
import app.util.StringHelper;
import config.AppConfig;
import app.brand.BrandFeedApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 品牌详情数据层
 */
public class BrandDetailPresenter extends CallbackHolder {
    public Context context;
    public long brandId;
    public String pageSource;
    public List<ListItem> items;//展示数据
    /**
     * Keyed by module id. It is a LinkedHashMap so buildItems walks modules in the order they were
     * first stored: the config's module order, then 100 and 200. Values are null while a module is
     * loading.
     */
    public Map<Integer, List<ListItem>> moduleItems;//模块数据
    /**
     * Values are LOAD_LOADING, LOAD_SUCCESS or LOAD_FAIL, which computeLoadState folds into one
     * page state.
     */
    public Map<Integer, Integer> moduleStates;//模块加载状态
    public BrandConfigModel config;
    public BrandShopInfoModel shopInfo;
    //闪购结束时间
    public long flashSaleEndTime = 0L;

    public BrandDetailPresenter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        this.moduleItems = new LinkedHashMap<>();
        this.moduleStates = new HashMap<>();
    }

    /**
     * 构造列表数据
     */
    public void buildItems() {
        // Rebuilt from scratch on each call, so calling again after a module callback does not
        // duplicate rows.
        items.clear();
        // Stays true until shop info, coupons, an activity image or a supported module with items
        // is added. Module 200 is not supported, so its items alone still lead to the empty page
        // entity.
        boolean hasEmptyData = true;

        if (shopInfo != null) {
            items.add(new BrandDividerEntity());
            items.add(new BrandShopInfoWrapper(shopInfo));
            items.add(new BrandDividerEntity());
            hasEmptyData = false;
        }

        if (config != null) {
            if (!ListUtils.isEmptyCollection(config.getCoupon4BrandViews())) {
                items.add(new BrandCouponWrapper(config.getCoupon4BrandViews()));
                items.add(new BrandDividerEntity());
                hasEmptyData = false;
            }
            if (!StringHelper.isEmptyChars(config.getActivityImg())) {
                items.add(new BrandActivityWrapper(config.getActivityImg(), config.getActivityPageUrl()));
                items.add(new BrandDividerEntity());
                hasEmptyData = false;
            }
        }

        // With no stored modules the method returns here, keeping the trailing divider and never
        // inserting the empty page entity.
        if (MapUtils.isEmptyMap(moduleItems)) {
            return;
        }

        for (Map.Entry<Integer, List<ListItem>> entry : moduleItems.entrySet()) {
            int moduleId = entry.getKey();
            List<ListItem> moduleItems = entry.getValue();

            // This can clear the stored flash-sale list in place when the sale has ended, so the
            // empty check below then skips the module.
            if (8 == moduleId) {
                //闪购模块结束处理
                applyFlashSaleCountdown(moduleItems);
            }
            if (isSupportedModule(moduleId) && !ListUtils.isEmptyCollection(moduleItems)) {
                hasEmptyData = false;
            }

            if (ListUtils.isEmptyCollection(moduleItems)) {
                //空模块不展示头部
                continue;
            }

            if (200 == moduleId) {
                //猜你喜欢标题
                items.add(new BrandMayLikeTitleEntity());
            } else {
                ListItem header = createHeader(moduleId);
                if (header != null) {
                    items.add(header);
                }
            }

            // The hot area gets no header, so the last rows are still whatever came before it. A
            // divider right after the activity image is dropped so the hot area follows the image
            // directly.
            if (10 == moduleId) {
                //热区模块删除多余分割线
                int size = items.size();
                if (size >= 2 && items.get(size - 2) instanceof BrandActivityWrapper &&
                        items.get(size - 1) instanceof BrandDividerEntity) {
                    items.remove(size - 1);
                }
            }

            // The nav module has no header either and must follow a divider, which is added here
            // unless the previous block already ended with one.
            if (9 == moduleId) {
                //模块前缺少分割线时补上
                int size = items.size();
                if (size == 0 || !(items.get(size - 1) instanceof BrandDividerEntity)) {
                    items.add(new BrandDividerEntity());
                }
            }

            items.addAll(moduleItems);

            //模块结束加分割线
            items.add(new BrandDividerEntity());
        }

        if (ListUtils.isEmptyCollection(items)) {
            //无展示数据则不处理
            return;
        }

        //消除多余的分割线
        int size = items.size();
        // Each module appends a closing divider, so the last one is removed. Example: coupons plus
        // module 3 with two goods gives [coupon, divider, header 3, g1, g2, divider], which is
        // trimmed to end at g2.
        if (size >= 1 && items.get(size - 1) instanceof BrandDividerEntity) {
            items.remove(size - 1);
        }

        //无有效数据展示空态
        if (hasEmptyData) {
            // Inserted at index 0, so it appears above any shop info or module rows.
            items.add(0, new BrandAllGoodsEmptyPageEntity());
        }
    }

    /**
     * Returns null for modules 9, 8 and 10, which show no header. Every other id gets a
     * BrandHeaderEntity, and an id outside the switch keeps titleId at -1.
     */
    public final ListItem createHeader(int type) {
        ListItem header = null;
        if (9 == type || 8 == type || 10 == type) {
            return null;
        }
        BrandHeaderEntity model = new BrandHeaderEntity();
        model.setType(type);
        int titleId = -1;
        int descId = -1;
        switch (type) {
            case 3:
                titleId = R.string.string_3_text;
                descId = R.string.desc_id;
                break;

            case 7:
                titleId = R.string.string_7_text;
                descId = R.string.desc_id_2;
                break;

            case 6:
                titleId = R.string.string_6_text;
                descId = R.string.desc_id_3;
                break;

            case 5:
                titleId = R.string.string_5_text;
                descId = R.string.desc_id_4;
                break;

            case 11:
                titleId = R.string.string_11_text;
                descId = R.string.desc_id_6;
                break;

            case 200:
                titleId = R.string.string_200_text;
                break;

            case 100:
                titleId = R.string.string_100_text;
                descId = R.string.desc_id_5;
                break;

            default:
                break;
        }

        model.setHeaderTitle(StringHelper.getStringRes(titleId));
        // Module 200 sets no description id, so descId stays -1 and no description is set.
        if (descId > 0) {
            model.setHeaderDes(StringHelper.getStringRes(descId));
        }
        header = model;
        return header;
    }

    /**
     * Stamps the current brandId on each non-null bean, then returns all of them, nulls included,
     * in a new list. An empty or null input gives an empty list.
     */
    public final List<ListItem> toHotAreaEntities(List<BrandHotAreaImgVoBean> list) {
        List<ListItem> items = new ArrayList<>();
        if (ListUtils.isEmptyCollection(list)) {
            return items;
        }
        for (BrandHotAreaImgVoBean bean : list) {
            if (bean == null) {
                continue;
            }
            bean.brandId = brandId;
        }
        items.addAll(list);
        return items;
    }

    /**
     * 加载各模块数据
     *
     * @param callback 回调
     */

    public void loadModules(SafeCallback<List<ListItem>> callback) {
        // A negative id fails at once with code -1; zero passes.
        if (brandId < 0) {
            callback.onFail(-1, null);
            return;
        }

        // Without a module order, only the recommendation modules are loaded.
        if (config == null || ListUtils.isEmptyCollection(config.getModuleOrder())) {
            loadRecommendation(callback);
            return;
        }

        //加载模块数据
        for (Integer moduleId : config.getModuleOrder()) {
            // Ids that isSupportedModule rejects, such as 200, get no state or items here.
            if (moduleId == null || !isSupportedModule(moduleId)) {
                continue;
            }

            // Hot area and flash sale come from config, so they are marked successful at once and
            // never hold the page in the loading state.
            if (10 == moduleId) {
                // 热区模块
                storeModuleState(moduleId, LOAD_SUCCESS);
                storeModuleItems(moduleId, toHotAreaEntities(config.getHotAreaImgVoList()));
                continue;
            } else if (8 == moduleId) {
                //闪购模块
                storeModuleState(moduleId, LOAD_SUCCESS);
                storeModuleItems(moduleId, config.getFlashSaleList());
                continue;
            }

            // Marking the module as loading before the request makes computeLoadState wait for it.
            // Storing null reserves the module's slot in display order until the result arrives.
            storeModuleState(moduleId, LOAD_LOADING);
            storeModuleItems(moduleId, null);

            SafeCallback<List<ListItem>> moduleCallback = createModuleCallback(moduleId, callback);

            //走单独接口的模块
            switch (moduleId) {
                case 5:
                    BrandFeedApi.loadBrandSearchTop(brandId, pageSource, moduleCallback);
                    break;

                case 7:
                    BrandFeedApi.loadBrandFeedGoods(brandId, pageSource, moduleCallback);
                    break;

                case 6:
                    BrandFeedApi.loadRealTimeRank(brandId, moduleCallback);
                    break;

                case 3:
                    BrandFeedApi.loadBrandNewGoods(brandId, moduleCallback);
                    break;

                case 11:
                    BrandFeedApi.loadBrandSerial(brandId, moduleCallback);
                    break;

                case 9:
                    BrandFeedApi.loadBrandNav(brandId, moduleCallback);
                    break;

                // Module 100 reaches here without a request; loadRecommendation below resets it
                // and loads it.
                default:
                    break;

            }
        }
        //尾部拉取推荐商品
        loadRecommendation(callback);
    }

    /**
     * Reports the combined state after any module finishes. On success it calls onSuccess with
     * null, because the data lives in moduleItems. On failure it forwards this module's code and
     * message. While any module is loading it sends nothing, so the caller hears once, when the
     * last module settles.
     */
    public final void dispatchModuleFailure(int code, String msg, SafeCallback<List<ListItem>> callback) {
        int state = computeLoadState();
        if (LOAD_SUCCESS == state) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if (LOAD_FAIL == state) {
            if (callback != null) {
                callback.onFail(code, msg);
            }
        }
    }

    /**
     * 拉取推荐商品模块
     */
    public final void loadRecommendation(SafeCallback<List<ListItem>> callback) {
        // Both recommendation modules are registered as loading before either request is sent, so
        // the first reply cannot report a finished page while the other is pending.
        storeModuleState(100, LOAD_LOADING);
        storeModuleState(200, LOAD_LOADING);
        storeModuleItems(100, null);
        storeModuleItems(200, null);

        BrandFeedApi.loadRecGoods(brandId, createModuleCallback(100, callback));
        BrandFeedApi.loadRecommendGoods(brandId, createModuleCallback(200, callback));
    }

    /**
     * An empty map counts as failure. Any loading module makes the page loading; otherwise one
     * success is enough. Example: {8 success, 3 fail, 100 success, 200 fail} gives LOAD_SUCCESS,
     * while {3 fail, 100 loading} gives LOAD_LOADING.
     */
    public final int computeLoadState() {
        if (MapUtils.isEmptyMap(moduleStates)) {
            return LOAD_FAIL;
        }

        boolean hasSuccess = false;
        for (Integer state : moduleStates.values()) {
            if (LOAD_SUCCESS == state) {
                hasSuccess = true;
            } else if (LOAD_LOADING == state) {
                return LOAD_LOADING;
            }
        }
        return hasSuccess ? LOAD_SUCCESS : LOAD_FAIL;
    }

    /**
     * Takes the end time from the first flash-sale item; empty or null input resets
     * flashSaleEndTime to 0.
     */
    public final void applyFlashSaleCountdown(List<ListItem> items) {
        if (ListUtils.isEmptyCollection(items)) {
            flashSaleEndTime = 0;
            return;
        }
        for (ListItem item : items) {
            if (item instanceof FlashSaleItemVosBean) {
                flashSaleEndTime = ((FlashSaleItemVosBean) item).endTime;
                break;
            }
        }
        if (flashSaleEndTime > 0) {
            // Remaining time is endTime minus now minus AppConfig's timeOffset. At zero or below,
            // the sale is over and the caller's list is cleared in place. Example: endTime 10000,
            // now 9000 and offset 500 leave 500, so the items stay.
            if (flashSaleEndTime - System.currentTimeMillis() - AppConfig.getInstance().timeOffset <= 0) {
                flashSaleEndTime = 0;
                //闪购过期清空闪购数据
                items.clear();
            }
        } else {
            flashSaleEndTime = 0;
        }
    }

    /**
     * Works on the built items, not the argument. It finds the first flash-sale item, removes it
     * and a divider right after it, and inserts newItems at that position. With no new items, two
     * BrandInsModel rows take its place. With no flash-sale item in items, nothing is inserted.
     */
    public final void replaceInsPlaceholders(List<ListItem> newItems) {
        if (ListUtils.isEmptyCollection(items)) {
            return;
        }
        List<ListItem> toRemoveList = new ArrayList<>();
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            if (item instanceof FlashSaleItemVosBean) {
                toRemoveList.add(item);
                if (i + 1 < items.size() && items.get(i + 1) instanceof BrandDividerEntity) {
                    toRemoveList.add(items.get(i + 1));
                }
                index = i;
                break;
            }
        }

        items.removeAll(toRemoveList);

        if (ListUtils.isEmptyCollection(newItems) || index < 0) {
            if (index >= 0) {
                List<ListItem> insItems = new ArrayList<>();
                insItems.add(new BrandInsModel());
                insItems.add(new BrandInsModel());
                items.addAll(index, insItems);
            }

        } else {
            items.addAll(index, newItems);
        }
    }

    /**
     * Each module gets its own wrapper, so its result is filed under moduleId before the shared
     * outer callback is consulted.
     */
    public final SafeCallback<List<ListItem>> createModuleCallback(final int moduleId, final SafeCallback<List<ListItem>> callback) {
        return new SafeCallback<>(new Callback2<List<ListItem>>() {
            @Override
            public void onSuccess(List<ListItem> result) {
                if (ListUtils.isEmptyCollection(result)) {
                }
                // Items are stored before the state becomes success, so when this reply completes
                // the page the data is already in place. Empty and null results are stored as they
                // are.
                storeModuleItems(moduleId, result);
                storeModuleState(moduleId, LOAD_SUCCESS);
                dispatchModuleFailure(-1, null, callback);
            }

            @Override
            public void onFail(int errCode, String msg) {
                // Items stay null from loadModules, so buildItems skips this module.
                storeModuleState(moduleId, LOAD_FAIL);
                dispatchModuleFailure(errCode, msg, callback);
            }
        }, null);
    }

    /**
     * Putting an existing id again keeps its original position in the LinkedHashMap.
     */
    public final void storeModuleItems(int moduleId, List<ListItem> result) {
        moduleItems.put(moduleId, result);
    }

    public final void storeModuleState(int moduleId, int state) {
        moduleStates.put(moduleId, state);
    }

    private static final int LOAD_LOADING = 2;
    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_FAIL = 3;


    /**
     * Module 200 is left out, so it never clears the empty flag in buildItems and is skipped if it
     * appears in the config order.
     */
    public final boolean isSupportedModule(int moduleId) {
        return 3 == moduleId
                || 7 == moduleId
                || 8 == moduleId
                || 100 == moduleId
                || 6 == moduleId
                || 5 == moduleId
                || 9 == moduleId
                || 10 == moduleId
                || 11 == moduleId;
    }

    /**
     * True only when config is loaded and its brand type is non-zero.
     */
    public boolean hasBrandType() {
        return config != null && config.getBrandType() != 0;
    }

    /**
     * 加载闪购数据
     *
     * @param callback 回调
     */
    public void loadBrandPage(final SafeCallback<List<ListItem>> callback) {
        // The expiry check runs first, so an expired sale is emptied and replaceInsPlaceholders
        // then puts two BrandInsModel rows where the flash-sale item was.
        BrandFeedApi.loadFlashSale(brandId, new SafeCallback<>(new Callback2<List<ListItem>>() {
            @Override
            public void onSuccess(List<ListItem> result) {
                applyFlashSaleCountdown(result);
                replaceInsPlaceholders(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                // Null resets flashSaleEndTime to 0 and makes replaceInsPlaceholders fill the
                // flash-sale slot with placeholder rows.
                applyFlashSaleCountdown(null);
                replaceInsPlaceholders(null);
                if (callback != null) {
                    callback.onFail(errCode, msg);
                }
            }
        }, null));
    }
}
