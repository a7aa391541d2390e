/*
 * Pages the brand feed from the gateway: each fetchData posts the current BrandFlowParam wrapped
 * under "param", parses the JSON reply and reports to the DataListener. The loading flag allows
 * one request at a time, and later calls return at once until a callback clears it. After each
 * non-empty page, pageNo and cursor advance unless the server says it is finished, so refresh and
 * loadMore both simply request the next page. The listener gets error code 2 for a failed or
 * unparseable reply and 1 for an empty page, with clear set when pageNo is still 1.
 */
package com.quanoto.modules.personalcenter.brandflow;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandFlowDataManager {

    /**
     * Shared request body; its pageNo, cursor and like flag change as pages arrive.
     */
    public BrandFlowParam param;

    public String title = "我的品牌动态";
    public int maxCount = 100;
    public List<BrandFeedTitleModel> titleList;
    public List<BrandFeedDXModel> dataList;

    public boolean finished = false;
    public boolean loading = false;

    public DataListener listener;

    public BrandFlowDataManager() {
        param = new BrandFlowParam();
        param.tabType = 0;
        param.pageNo = 1;
        titleList = new ArrayList<>();
        dataList = new ArrayList<>();
    }

    public void refresh() {
        fetchData(false);
    }

    public void loadMore() {
        refresh();
    }

    public boolean hasMore() {
        return !finished;
    }

    /**
     * reset only passes through to onDataLoaded as scrollToTop. showLoading is called after the
     * request is posted.
     */
    public void fetchData(final boolean reset) {
        if (loading) {
            return;
        }
        loading = true;
        QuanotoRequestEngine engine = new QuanotoRequestEngine();

        RequestBuilder builder = new RequestBuilder<BrandFlowResult>();

        builder.setCallback(new QuanotoRequestEngine.ApiCallback<BrandFlowResult>() {
            @Override
            public void onError(int code, String error, Object obj) {
                loading = false;
                if (listener != null) {
                    listener.onError(2, param.pageNo == 1);
                }
            }

            @Override
            public void onSuccess2(BrandFlowResult data) {
                loading = false;
                // An empty reply body parses to null, so it is reported as error 2, the same as a
                // negative failCode.
                if (data == null || data.failCode < 0) {
                    if (listener != null) {
                        listener.onError(2, param.pageNo == 1);
                    }
                } else if (data.dataList == null || data.dataList.size() == 0) {
                    if (listener != null) {
                        listener.onError(1, param.pageNo == 1);
                    }
                } else {
                    BrandFlowDataManager.this.dataList.addAll(data.dataList);
                    if (listener != null) {
                        // clear is computed before pageNo is incremented: page 1 not finished
                        // gives clear=true and moves pageNo to 2, so the next page appends.
                        listener.onDataLoaded(data.dataList, param.pageNo == 1, data.isFinished, reset);
                    }
                    try {
                        // The like flag follows the last row's type; a row without a type throws
                        // on unboxing, the exception is swallowed, and the flag stays as it was.
                        param.setFlowType(data.dataList.get(data.dataList.size() - 1).getInteger("type"));
                    } catch (Exception e) {
                    }
                    finished = data.isFinished;
                    if (!finished) {
                        param.pageNo++;
                        param.cursor = data.cursor;
                    }
                }
            }
        });

        builder.setParser(new JsonResponseParser<BrandFlowResult>() {
            @Override
            public BrandFlowResult onSimpleParse(String resultStr) throws Exception {
                if (TextUtils.isEmpty(resultStr)) {
                    return null;
                }
                return JSON.parseObject(resultStr, BrandFlowResult.class);
            }
        });

        builder.setDomain("/gw/app/personal/getBrandFeeds");
        builder.setContentType("/gw/app/personal/getBrandFeeds");
        Map<String, BrandFlowParam> paramMap = new HashMap<>();
        paramMap.put("param", param);
        builder.setBody(paramMap);
        builder.setMethod(ApiHosts.getGatewayHost());
        engine.post(builder);
        if (listener != null) {
            listener.showLoading();
        }
    }

    public interface DataListener {
        void showLoading();

        void onDataLoaded(List<BrandFeedDXModel> newDataList, boolean clear, boolean finish, boolean scrollToTop);

        void onError(int errorCode, boolean clear);
    }

}
