/*
 * Sends the search key page's three fetches through SearchApi and hands each answer to one
 * ApiCallback. Suggestions and hot keys pass through Answer, which forwards codes, messages and
 * results untouched. The category fetch uses its own callback, which unwraps the model's
 * categoryOutBox first.
 */
package com.quanoto.modules.search;

import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.callback.ApiCallback;
import com.quanoto.modules.search.model.CategoryRecommendModel;
import com.quanoto.modules.search.model.IntelligenceItem;

import app.search.api.SearchApi;

/**
 * The search key page's requests, run by {@link SearchApi}: suggestions for the typed text, the hot
 * keys (with the search history), and the recommended categories (their list). Answers and errors
 * go to the page's {@link ApiCallback}.
 */
public class SearchDataApi {

    public static void requestIntelligence(String key, SearchType type, ApiCallback callback) {
        // The Answer goes third and null fourth, while fetchHotKeys takes its null second and the
        // Answer third, so the two calls are not interchangeable.
        SearchApi.fetchSuggestions(key, type, new Answer<IntelligenceItem>(callback), null);
    }

    public static void requestHotKey(SearchType type, ApiCallback callback) {
        SearchApi.fetchHotKeys(type, null, new Answer<SearchHotKey>(callback));
    }

    public static void requestRecommendCategory(final ApiCallback callback) {
        SearchApi.fetchCategoryRecommend(new CallbackHolder.Callback2<CategoryRecommendModel>() {
            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(CategoryRecommendModel model) {
                // A null model still reaches onSuccess, as null, so the page must handle an empty
                // answer.
                callback.onSuccess(model != null ? model.categoryOutBox : null);
            }
        });
    }

    /**
     * Neither method checks callback, so it must be non-null by the time the answer arrives.
     */
    private static final class Answer<T> implements CallbackHolder.Callback2<T> {
        private final ApiCallback callback;

        Answer(ApiCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFail(int code, String msg) {
            callback.onFail(code, msg);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(T result) {
            callback.onSuccess(result);
        }
    }
}
