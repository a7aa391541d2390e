/*
 * Builds and extends the org.json request body for a product search. buildSearchParams must run
 * first: it creates the "search" object with default flags and an empty filterTypeList, then
 * copies string Intent extras over those defaults, skipping keys in SearchExtraKeys.
 * addBrandFilter and addCategoryFilter each append one filter entry to search.filterTypeList and
 * set source and channel. Each returns the entry it added, which is still part of params, or null
 * when it adds nothing.
 */
package app.search.util;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.quanoto.modules.brands.branddetail.model.BrandNavModel;
import com.quanoto.modules.search.model.category.CategoryItem;
import com.quanoto.modules.search.model.category.CategorySubItem;

import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索过滤信息
 */
public class SearchFilterUtil {
    /**
     * find() matches anywhere in the URI string, so any path containing "/category/" followed
     * later by ".html" qualifies, such as ".../category/12/345.html".
     */
    public static final Pattern CATEGORY_PATH_PATTERN = Pattern.compile("/category/.*\\.html");

    /**
     * A negative brandId returns null without touching params, while 0 is accepted; a missing
     * "search" or "filterTypeList" key throws JSONException to the caller.
     */
    public static JSONObject addBrandFilter(JSONObject params, long brandId) throws JSONException {
        if (brandId < 0) {
            return null;
        }
        if (params == null) {
            return null;
        }
        JSONObject search = params.getJSONObject("search");
        if (search == null) {
            return null;
        }
        JSONArray filterTypeList = search.getJSONArray("filterTypeList");
        if (filterTypeList == null) {
            filterTypeList = new JSONArray();
        }
        // Appends {"type":0,"id":[brandId]}, for example {"type":0,"id":[42]}; calling twice
        // appends two entries, since duplicates are not checked.
        JSONArray brandIds = new JSONArray();
        JSONObject filterType = new JSONObject();
        brandIds.put(brandId);
        filterType.put("type", 0);
        filterType.put("id", brandIds);
        filterTypeList.put(filterType);
        search.put("filterTypeList", filterTypeList);
        search.put("source", 0);
        search.put("channel", "brand");
        return filterType;
    }

    /**
     * The category id comes first from a CategoryItem extra, then a CategorySubItem, then the raw
     * string extras; a matching category URI can fill it when the other sources leave it empty and
     * no brand is set.
     */
    public static JSONObject addCategoryFilter(JSONObject params, Intent intent, long brandId) {
        if (params == null || intent == null) {
            return null;
        }
        try {
            JSONObject search = params.getJSONObject("search");
            if (search == null) {
                return null;
            }
            String categoryId = null;
            String categoryParentId = null;
            BrandNavModel.ItemModel navModel;

            // An extra of another type throws ClassCastException here, which the catch below turns
            // into a null result.
            CategoryItem categoryItem = (CategoryItem) intent.getSerializableExtra("category_item");
            CategorySubItem categorySubItem = (CategorySubItem) intent.getSerializableExtra("category_sub_item");
            if (null != categoryItem) {
                categoryId = String.valueOf(categoryItem.getCategoryId());
                categoryParentId = String.valueOf(categoryItem.getParentId());
            } else if (null != categorySubItem) {
                categoryId = String.valueOf(categorySubItem.getCategoryId());
                categoryParentId = String.valueOf(categorySubItem.getParentId());
            } else {
                categoryId = intent.getStringExtra("category_id");
                categoryParentId = intent.getStringExtra("category_parent_id");
            }
            navModel = (BrandNavModel.ItemModel) intent.getSerializableExtra("extra_search_category");
            Uri data = intent.getData();
            // URI handling runs only when brandId is negative, so a brand search never takes its
            // category or navigation from the link.
            if (data != null && brandId < 0) {
                if (CATEGORY_PATH_PATTERN.matcher(data.toString()).find()) {
                    if (TextUtils.isEmpty(categoryId)) {
                        // For "/category/12/345.html" the segments are
                        // ["category","12","345.html"], giving parent "12" and id "345"; with only
                        // two segments the parent from the extras is kept.
                        List<String> pathSegments = data.getPathSegments();
                        if (!ListUtils.isEmptyCollection(pathSegments) && pathSegments.size() > 1) {
                            int size = pathSegments.size();
                            if (size > 2) {
                                categoryParentId = pathSegments.get(1);
                            }
                            String categorySegment = pathSegments.get(size - 1);
                            if (StringHelper.isNotEmpty(categorySegment) && categorySegment.contains(".html")) {
                                // Keeps the text before the first ".html", so "345.html" gives
                                // "345".
                                categoryId = categorySegment.substring(0, categorySegment.indexOf(".html"));
                            }
                        }
                    }
                }
                // The navModel extra is replaced whenever this branch runs, even if the pattern
                // did not match; an absent parameter gives cateId 0, and a non-numeric value
                // throws NumberFormatException, so the method returns null.
                String categoryNaviId = data.getQueryParameter("categoryNavigation");
                String showName = data.getQueryParameter("keyword");
                long cateId = !TextUtils.isEmpty(categoryNaviId) ? Long.parseLong(categoryNaviId) : 0;
                navModel = new BrandNavModel.ItemModel();
                navModel.cateId = cateId;
                navModel.showName = showName;
            }
            JSONArray filterTypeList = search.getJSONArray("filterTypeList");
            if (filterTypeList == null) {
                filterTypeList = new JSONArray();
            }
            JSONObject filterType = new JSONObject();
            // Without a category id no entry is added and the method returns null; otherwise it
            // adds, for example,
            // {"type":1,"id":["345"],"category":{"categoryId":"345","parentCategoryId":"12"}}.
            if (!TextUtils.isEmpty(categoryId)) {
                filterType.put("type", 1);
                JSONArray categoryIds = new JSONArray();
                categoryIds.put(categoryId);
                filterType.put("id", categoryIds);

                JSONObject category = new JSONObject();
                category.put("categoryId", categoryId);
                // org.json's put with a null value removes the key, so a missing parent id leaves
                // parentCategoryId out.
                category.put("parentCategoryId", categoryParentId);
                filterType.put("category", category);

                filterTypeList.put(filterType);
                search.put("filterTypeList", filterTypeList);
                search.put("source", 1);
                search.put("channel", "category");
                // Navigation id 0 means none, so it is only sent when nonzero.
                if (navModel != null && navModel.cateId != 0L) {
                    search.put("categoryNavigation", navModel.cateId);
                }
                return filterType;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Empty searchRefer, from or keywords are left out. Extras are written after the defaults, so
     * an extra "isFilter"="true" replaces the boolean false with the string "true".
     */
    public static final JSONObject buildSearchParams(String keywords, String from, int isStock, String searchRefer, Intent intent) throws JSONException {
        JSONObject search = new JSONObject();
        if (!TextUtils.isEmpty(searchRefer)) {
            search.put("searchRefer", searchRefer);
        }
        if (!TextUtils.isEmpty(from)) {
            search.put("from", from);
        }
        if (!TextUtils.isEmpty(keywords)) {
            search.put("key", keywords);
        }
        search.put("is_stock", isStock);
        // The stock flag goes out twice: as an int under is_stock and as a string under stock.
        search.put("stock", String.valueOf(isStock));
        search.put("supportGoodsCard", true);
        search.put("isActivity", false);
        search.put("taxFree", false);
        search.put("factoryGoods", false);
        search.put("isMemberCurrentPrice", false);
        search.put("isSelfSales", false);
        search.put("isCommonSort", false);
        search.put("shownActivityNum", -1);
        search.put("isFilter", false);
        search.put("spellCheck", true);
        search.put("storeCount", 0);
        search.put("noStoreCount", 0);
        search.put("isSearch", 1);
        search.put("showedItemCount", 0);
        search.put("filterTypeList", new JSONArray());
        Map<String, String> extraParams = extractExtraParams(intent);
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                String value = extraParams.get(key);
                search.put(key, value);
            }
        }
        JSONObject params = new JSONObject();
        params.put("search", search);
        // Always requests the first page of 20 results, sent as strings.
        params.put("pageNo", "1");
        params.put("pageSize", "20");

        return params;
    }

    /**
     * Returns null for a null Intent or one without extras; otherwise returns a map, possibly
     * empty, of the non-excluded String-valued extras.
     */
    public static Map<String, String> extractExtraParams(Intent intent) {
        if (intent == null) {
            return null;
        }
        Map<String, String> params = null;
        BaseBundle bundle = intent.getExtras();
        if (bundle != null && bundle.keySet() != null) {
            params = new HashMap<>(4, 1);
            for (String key : bundle.keySet()) {
                // Extras with non-String values, such as ints or serializable objects, are
                // skipped.
                if (key != null && bundle.get(key) instanceof String) {
                    boolean isExcluded = false;
                    for (String exclude : SearchExtraKeys.EXCLUDED_EXTRA_KEYS) {
                        if (key.equals(exclude)) {
                            isExcluded = true;
                            break;
                        }
                    }
                    if (!isExcluded) {
                        params.put(key, bundle.getString(key));
                    }
                }
            }
        }
        return params;
    }
}
