package com.quanoto.spring.ui.sortfirst;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.sortfirst.SortFirstNameIdData;
import com.quanoto.spring.model.sortfirst.SortFirstNameIdItem;

import org.json.JSONObject;

import java.util.List;

/**
 * The first-level category list of the category page ("/api/category/frontCategoryList"): its body
 * is read as {@link SortFirstNameIdData}, and the page gets the list of category ids and names.
 */
public class SortRequest {

    /** The last list answered, or null before one came. */
    List<SortFirstNameIdItem> categories;

    /** Hands the answer of the list request to the page's callback. */
    public static class CategoryListListener implements HttpRequests.ErrorCallback {
        private final SortRequest request;
        private final ResponseCallbacks.ResultCallback callback;

        public CategoryListListener(SortRequest request, ResponseCallbacks.ResultCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject body) {
            SortFirstNameIdData data;
            try {
                data = JSON.parseObject(String.valueOf(body), SortFirstNameIdData.class);
            } catch (RuntimeException e) {
                callback.onFailure(-90002, e.getMessage());
                return;
            }
            if (data == null || data.getLevelOneCategoryList() == null) {
                callback.onFailure(-90002, null);
                return;
            }
            request.categories = data.getLevelOneCategoryList();
            callback.onSuccess(request.categories);
        }

        @Override
        public void onError(int code, String msg) {
            callback.onFailure(code, msg);
        }
    }
}
