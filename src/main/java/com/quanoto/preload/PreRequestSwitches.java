/*
 * Resolves two boolean switches from preferences, where a debug integer overrides the stored
 * value. Each switch caches its result in a public static Boolean the first time it is read, so
 * later preference changes are not seen until that field is set back to null.
 */
package com.quanoto.preload;

import app.util.PreferenceUtils;

public final class PreRequestSwitches {

    public static final PreRequestSwitches INSTANCE = new PreRequestSwitches();

    public static final String TAG_GOODS_DETAIL_ONLY_USE_DYNAMIC = "goodsDetailOnlyUseDynamic";

    public static final String TAG_GOODS_DETAIL_USE_CACHE = "goodsDetailUseCache";

    public static final String KEY_DEBUG_GOODS_DETAIL_ONLY_USE_DYNAMIC = "DebugPanelGoodsDetailOnlyUseDynamic";

    public static final String KEY_DEBUG_GOODS_DETAIL_USE_CACHE = "DebugPanelGoodsDetailUseCache";

    public static Boolean cachedGoodsDetailOnlyUseDynamic = null;

    public static Boolean cachedGoodsDetailUseCache = null;

    private PreRequestSwitches() {
    }

    // 调试开关：0 为开，1 为关，其余值读取配置项
    public final boolean readFlag(String tag, String debugKey, boolean defaultValue) {
        // An absent debug key reads as 2, which falls to the default branch.
        int resolve = PreferenceUtils.getInt(debugKey, 2);
        switch (resolve) {
            case 0:
                return true;
            case 1:
                return false;
            default:
                // The stored boolean is used; defaultValue applies when it is absent.
                return PreferenceUtils.getBoolean(tag, defaultValue);
        }
    }


    public static final boolean isGoodsDetailOnlyUseDynamic() {
        if (cachedGoodsDetailOnlyUseDynamic != null) {
            return cachedGoodsDetailOnlyUseDynamic;
        }
        // Defaults to false when nothing is configured.
        cachedGoodsDetailOnlyUseDynamic = INSTANCE.readFlag(TAG_GOODS_DETAIL_ONLY_USE_DYNAMIC, KEY_DEBUG_GOODS_DETAIL_ONLY_USE_DYNAMIC, false);
        return cachedGoodsDetailOnlyUseDynamic;
    }

    public static final boolean isGoodsDetailUseCache() {
        if (cachedGoodsDetailUseCache != null) {
            return cachedGoodsDetailUseCache;
        }
        // Defaults to true when nothing is configured.
        cachedGoodsDetailUseCache = INSTANCE.readFlag(TAG_GOODS_DETAIL_USE_CACHE, KEY_DEBUG_GOODS_DETAIL_USE_CACHE, true);
        return cachedGoodsDetailUseCache;
    }
}
