package com.quanoto.modules.main.csection.helper;

import android.content.Context;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.csection.model.RecFeedResponse;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.net.JsonResponseParser;

import java.util.HashMap;
import java.util.Map;

import app.main.modules.net.callback.HomeDataListeners;
import feed.RecFeedPresenter;

/**
 * The first page of a guess-like tab's feed, as the server's text: the home keeps it in the tab
 * it shows, and reads its goods (parse).
 */
public class HomeCSectionFeedLoader {

    /** The home feed (feed type 1) of the tab, page 1. */
    public static void loadFeedList(String tabId, final HomeDataListeners.DataCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "20");
        params.put("goodsId", 0);
        final String[] body = new String[1];
        RecFeedManager2.executeFeedRequest(1, tabId, params, new CallbackHolder.Callback2<RecFeedResponse>() {
            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onSuccess(RecFeedResponse response) {
                callback.onSuccess(body[0]);
            }
        }, new JsonResponseParser<RecFeedResponse>() {
            @Override
            public RecFeedResponse onSimpleParse(String response) {
                body[0] = response;
                return RecFeedPresenter.parseResponse(response);
            }
        });
    }

    public static RecFeedResponse parse(String feedList, Context context) {
        return RecFeedPresenter.parseResponse(feedList);
    }
}
