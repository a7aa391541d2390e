/*
 * Adapts the app's search requests to the keyword page's own types. Each fetch maps the page's
 * SearchType onto the app's enum of the same name, calls SearchApi, and passes success or failure
 * straight to the page's callback. Suggestions and hot keys are copied into the page's model
 * classes through a JSON round trip, while categories are handed on as the field the app model
 * carries.
 */
package com.quanoto.modules.seeding.search.keyword;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.search.model.CategoryRecommendModel;
import com.quanoto.modules.seeding.search.keyword.model.IntelligenceItem;
import com.quanoto.modules.seeding.search.keyword.model.SearchHotKey;

import app.search.api.SearchApi;

/**
 * The keyword page's data (suggestions, hot keys, recommended categories), fetched by the app's
 * search requests (SearchApi) and handed on in this page's own models.
 */
public class SearchKeyDataSource {

    /** The app's search type of the same name; null stays null (read there as the common search). */
    public static com.quanoto.modules.search.SearchType appSearchType(SearchType type) {
        // Enum.valueOf throws IllegalArgumentException if the app's enum has no constant with this
        // name, so both enums must keep matching constant names.
        return type == null ? null : com.quanoto.modules.search.SearchType.valueOf(type.name());
    }

    private static com.quanoto.modules.search.SearchType requestType(SearchType type) {
        // Requests never go out with a null type, because null becomes COMMON_SEARCH here.
        return type == null ? com.quanoto.modules.search.SearchType.COMMON_SEARCH : appSearchType(type);
    }

    private static <T> T convert(Object model, Class<T> clazz) {
        // Serializing to JSON and parsing into the target class copies the fields matched by name;
        // fields the target lacks are dropped, and a null model stays null.
        return model == null ? null : JSON.parseObject(JSON.toJSONString(model), clazz);
    }

    public static void fetchIntelligence(String keyword, SearchType type, final ComponentCallback.DataCallback<IntelligenceItem> callback) {
        // The lifecycle passed with this request is the process's, not the page's.
        SearchApi.fetchSuggestions(keyword, requestType(type), new CallbackHolder.Callback2<com.quanoto.modules.search.model.IntelligenceItem>() {
            @Override
            public void onSuccess(com.quanoto.modules.search.model.IntelligenceItem item) {
                callback.onSuccess(convert(item, IntelligenceItem.class));
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        }, ProcessLifecycleOwner.get());
    }

    /** Hands on a SearchHotKey of this page's model (or null). */
    public static void loadHotKeys(SearchType type, final ComponentCallback.DataCallback callback) {
        SearchApi.fetchHotKeys(requestType(type), null, new CallbackHolder.Callback2<com.quanoto.base.service.search.key.SearchHotKey>() {
            @Override
            public void onSuccess(com.quanoto.base.service.search.key.SearchHotKey hotKey) {
                callback.onSuccess(convert(hotKey, SearchHotKey.class));
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /** Hands on the list of CategoryRecommendItem (or null). */
    public static void loadRecommendCategories(final ComponentCallback.DataCallback callback) {
        SearchApi.fetchCategoryRecommend(new CallbackHolder.Callback2<CategoryRecommendModel>() {
            @Override
            public void onSuccess(CategoryRecommendModel model) {
                // Only categoryOutBox is passed on, without conversion, and a null model gives
                // null.
                callback.onSuccess(model == null ? null : model.categoryOutBox);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }
}
