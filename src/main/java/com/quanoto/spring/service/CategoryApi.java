/*
 * Loads the category list and a category's goods with GET requests that carry the common headers,
 * handing the replies to CategoryCallback and CategoryDetailCallback. Each call replaces the
 * stored client with a new HttpRequests, so the field holds only the most recent call's client.
 */
package com.quanoto.spring.service;

import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.model.category.CategoryData;
import com.quanoto.spring.model.category.CategoryDetailData;

import java.util.Map;

public class CategoryApi extends BaseApi {
    private HttpRequests client;

    public void loadCategories(BaseApi.ResultCallback<CategoryData> resultCallback) {
        this.client = new HttpRequests();
        this.client.getWithHeaders("http://sp.quanoto.com", "/api/category/", null, RequestHeaders.buildCommonHeaders(), "/api/category/", new CategoryCallback(this, resultCallback));
    }

    /**
     * The caller's map supplies the query parameters as given; nothing is added here.
     */
    public void loadCategoryGoods(Map<String, String> map, BaseApi.ResultCallback<CategoryDetailData> resultCallback) {
        this.client = new HttpRequests();
        this.client.getWithHeaders("http://sp.quanoto.com", "/api/category/goods", map, RequestHeaders.buildCommonHeaders(), "/api/category/goods", new CategoryDetailCallback(this, resultCallback));
    }
}
