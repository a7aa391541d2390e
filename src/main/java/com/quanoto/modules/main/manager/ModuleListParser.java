/*
 * Maps home module JSON items to SpringModule2 models through a fixed table from type number to
 * model class. parseItems walks an array and appends each item that parseItem turns into a model.
 * parseItem reads the item's type, looks up its class in the table and lets JsonUtils bind the
 * whole item to it. typeOf exposes the same table for callers that need only the class.
 */
package com.quanoto.modules.main.manager;

import android.util.SparseArray;

import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.model.csection.album.HomeCSectionActivityBanner;
import com.quanoto.modules.main.model.csection.album.HomeCSectionArticleBanner;
import com.quanoto.modules.main.model.csection.album.HomeCSectionCollect;
import com.quanoto.modules.main.model.spring.AlbumRecommendHorizontalList;
import com.quanoto.modules.main.model.spring.AlbumV380Model;
import com.quanoto.modules.main.model.spring.BrandRecommendV380Model;
import com.quanoto.modules.main.model.spring.DiscoveryCategoryModule;
import com.quanoto.modules.main.model.spring.DiscoveryGoodThingsModule;
import com.quanoto.modules.main.model.spring.HomeAlbum;
import com.quanoto.modules.main.model.spring.HomeCSectionTabLoadingModel;
import com.quanoto.modules.main.model.spring.HomeCSectionTabModel;
import com.quanoto.modules.main.model.spring.HomeGoodsModel;
import com.quanoto.modules.main.model.spring.HomeIconModel;
import com.quanoto.modules.main.model.spring.HomeLimitBuyModel;
import com.quanoto.modules.main.model.spring.HomeLongArticleModel;
import com.quanoto.modules.main.model.spring.HomeThreeImageModel;
import com.quanoto.modules.main.model.spring.NewDiscoveryItem;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;
import com.quanoto.modules.main.model.spring.PersonalizeStyleFourModel;
import com.quanoto.modules.main.model.spring.PersonalizeStyleThreeModel;
import com.quanoto.modules.main.model.spring.PersonalizeStyleTwoModel;
import com.quanoto.modules.main.model.spring.QuickFixTipModel;
import com.quanoto.modules.main.model.spring.ScaleActivityModel;
import com.quanoto.modules.main.model.spring.SpringBanner;
import com.quanoto.modules.main.model.spring.SpringHorizontalBrand;
import com.quanoto.modules.main.model.spring.SpringHorizontalGoods;
import com.quanoto.modules.main.model.spring.SpringHorizontalImage;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.main.model.spring.WellChosenModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a module list of the home, tab and discover answers into models: each item's type number
 * ("quanotoType") picks the model whose getQuanotoType answers that number, the models that the
 * section adapter shows as rows. Items of other types, and items that don't parse, are dropped.
 */
public class ModuleListParser {

    public static final String KEY_TYPE = "quanotoType";

    /**
     * The table is filled once in the static block when the class loads and is only read
     * afterwards. Its keys are the type numbers and its values are the classes to bind to.
     */
    private static final SparseArray<Class<? extends SpringModule2>> TYPES = new SparseArray<>();

    static {
        // Several numbers share one model: 48 and 49 both give NewDiscoveryItem, and the two
        // hexadecimal keys both give WellChosenModel, so a model class does not identify a single
        // type number. A new module type needs its own put here, or its items are dropped.
        TYPES.put(9, SpringHorizontalGoods.class);
        TYPES.put(10, SpringHorizontalBrand.class);
        TYPES.put(12, SpringHorizontalImage.class);
        TYPES.put(29, AlbumRecommendHorizontalList.class);
        TYPES.put(34, HomeAlbum.class);
        TYPES.put(43, DiscoveryGoodThingsModule.class);
        TYPES.put(46, DiscoveryCategoryModule.class);
        TYPES.put(48, NewDiscoveryItem.class);
        TYPES.put(49, NewDiscoveryItem.class);
        TYPES.put(52, HomeGoodsModel.class);
        TYPES.put(53, AlbumV380Model.class);
        TYPES.put(54, BrandRecommendV380Model.class);
        TYPES.put(55, QuickFixTipModel.class);
        TYPES.put(57, HomeIconModel.class);
        TYPES.put(58, HomeLimitBuyModel.class);
        TYPES.put(61, HomeThreeImageModel.class);
        TYPES.put(0x42, WellChosenModel.class);
        TYPES.put(0x43, WellChosenModel.class);
        TYPES.put(70, HomeLongArticleModel.class);
        TYPES.put(71, PersonalizeStyleTwoModel.class);
        TYPES.put(72, PersonalizeStyleThreeModel.class);
        TYPES.put(73, PersonalizeStyleFourModel.class);
        TYPES.put(80, ScaleActivityModel.class);
        TYPES.put(84, HomeCSectionTabModel.class);
        TYPES.put(85, HomeCSectionTabLoadingModel.class);
        TYPES.put(90, SpringBanner.class);
        TYPES.put(93, HomeCSectionArticleBanner.class);
        TYPES.put(94, HomeCSectionCollect.class);
        TYPES.put(95, HomeCSectionActivityBanner.class);
        TYPES.put(98, NewUserExclusiveModel.class);
    }

    /** The model class of a type number, or null. */
    public static Class<? extends SpringModule2> typeOf(int quanotoType) {
        // SparseArray.get answers null for a number with no entry. For example, typeOf(11) gives
        // null, since only 9, 10 and 12 are put around it.
        return TYPES.get(quanotoType);
    }

    /**
     * Parses the items into the list given (a new one when null) and returns it.
     */
    public static List<SpringModule2> parseItems(List<SpringModule2> into, JSONArray items) {
        // The caller's list is appended to in place and returned as the same object, so earlier
        // entries stay in front. A null items array returns the list unchanged.
        List<SpringModule2> modules = into != null ? into : new ArrayList<SpringModule2>();
        if (items == null) {
            return modules;
        }
        for (int i = 0; i < items.length(); i++) {
            // optJSONObject gives null for entries that are not objects, such as strings or
            // numbers, and those are skipped like items that fail to parse. For
            // [{"quanotoType":9},"x",{"quanotoType":11}], only the first entry becomes a model.
            JSONObject item = items.optJSONObject(i);
            SpringModule2 module = item != null ? parseItem(item) : null;
            if (module != null) {
                modules.add(module);
            }
        }
        return modules;
    }

    /** One item as its model, or null for an unknown type or an item that doesn't parse. */
    public static SpringModule2 parseItem(JSONObject item) {
        // optInt also accepts numeric strings, so "9" reads as 9. A missing or non-numeric type
        // reads as -1, which has no table entry.
        int type = item.optInt(KEY_TYPE, -1);
        Class<? extends SpringModule2> modelClass = TYPES.get(type);
        if (modelClass == null) {
            return null;
        }
        try {
            // The item is serialised back to text and bound as a whole to the chosen class. A
            // parse error is logged and treated as no model.
            return JsonUtils.parseObject(item.toString(), modelClass);
        } catch (Exception e) {
            LogUtils.e(e);
            return null;
        }
    }
}
