package com.quanoto.modules.activity.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.callback.RequestCallback;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.net.QuanotoRequestEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one activity's goods (/api/activity/scheme/{id}): the activity's label and
 * description, and every goods loaded so far. pageNo is the page the next load asks for; while a
 * load's callback runs it is the page that load answered.
 */
public class ActivityGoodsPager {
    public int pageNo = 1;
    public int pageSize = 20;
    public boolean hasMore;
    public String activityLabel;
    public String activityDescription;
    public List<ListSingleGoods> goodsList = new ArrayList<>();

    /**
     * Takes one page of the answer ({activityTypeStr, currentRuleStr, pageNo, isFinished, result}) into
     * the pager, tells the page's callback, then moves on to the next page. A refresh starts over at
     * page 1.
     */
    public static class PageLoadListener implements QuanotoRequestEngine.ResponseCallback<JSONObject> {
        private final ActivityGoodsPager pager;
        private final RequestCallback callback;
        private final boolean isRefresh;

        public PageLoadListener(ActivityGoodsPager pager, RequestCallback callback, boolean isRefresh) {
            this.pager = pager;
            this.callback = callback;
            this.isRefresh = isRefresh;
        }

        @Override
        public void onSuccess(JSONObject body) {
            if (isRefresh) {
                pager.pageNo = 1;
            }
            if (pager.pageNo == 1) {
                pager.goodsList = new ArrayList<>();
            }
            if (body != null) {
                pager.activityLabel = body.getString("activityTypeStr");
                pager.activityDescription = body.getString("currentRuleStr");
                pager.hasMore = body.getIntValue("isFinished") == 0;
                List<ListSingleGoods> goods = JSON.parseArray(body.getString("result"), ListSingleGoods.class);
                if (goods != null) {
                    pager.goodsList.addAll(goods);
                }
            } else {
                pager.hasMore = false;
            }
            callback.onSuccess(pager);
            pager.pageNo++;
        }

        @Override
        public void onError(int code, String message, Object extra) {
            callback.onFailure(code, message);
        }
    }
}
