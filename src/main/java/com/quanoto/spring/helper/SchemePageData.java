package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one activity's goods ({@code /api/activity/scheme/{id}}): the activity's label and
 * rule text, and every goods loaded so far. pageNo is the page the next load asks for; while a
 * load's callback runs it is the page that load answered.
 */
public class SchemePageData {
    public int pageNo = 1;
    public int pageSize = 20;
    public boolean hasMore;
    public String title;
    public String description;
    public List<ListSingleGoods> dataList = new ArrayList<>();

    /**
     * Takes one page of the answer's body ({activityTypeStr, currentRuleStr, isFinished, result}, the
     * activity fields the cart reads as label and description) into the page data, tells the page,
     * then moves on to the next page. A refresh starts over at page 1.
     */
    public static class PageCallback implements HttpRequests.ErrorCallback {
        private final SchemePageData data;
        private final ResponseCallbacks.ResultCallback callback;
        private final boolean refresh;

        public PageCallback(SchemePageData data, ResponseCallbacks.ResultCallback callback, boolean refresh) {
            this.data = data;
            this.callback = callback;
            this.refresh = refresh;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(JSONObject body) {
            if (refresh) {
                data.pageNo = 1;
            }
            if (data.pageNo == 1) {
                data.dataList = new ArrayList<>();
            }
            if (body != null) {
                data.title = body.optString("activityTypeStr", null);
                data.description = body.optString("currentRuleStr", null);
                data.hasMore = body.optInt("isFinished", 1) == 0;
                List<ListSingleGoods> goods = JSON.parseArray(body.optString("result", "[]"), ListSingleGoods.class);
                if (goods != null) {
                    data.dataList.addAll(goods);
                }
            } else {
                data.hasMore = false;
            }
            callback.onSuccess(data);
            data.pageNo++;
        }

        @Override
        public void onError(int code, String message) {
            callback.onFailure(code, message);
        }
    }
}
