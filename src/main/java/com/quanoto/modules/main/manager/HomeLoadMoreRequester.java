package com.quanoto.modules.main.manager;

import java.util.HashMap;

import com.quanoto.modules.main.dynamic.model.HomeResponseModel;
import com.quanoto.modules.net.QuanotoRequestEngine;

import app.main.modules.net.callback.HomeDataListeners;

/**
 * The older dynamic home's next page once the first page is taken: the server goes on from the
 * pages it gave (no page number is sent).
 */
public class HomeLoadMoreRequester {
    static final String MORE_PATH = "/api/home/dynamic/more";

    public static void request(final HomeDataListeners.DataLoadCallback<HomeResponseModel> callback) {
        HomeDataRequester.get(MORE_PATH, new HashMap<String, String>(),
                new QuanotoRequestEngine.ResponseCallback<HomeResponseModel>() {
                    @Override
                    public void onSuccess2(HomeResponseModel response) {
                        callback.onSuccess(response, false);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        callback.onFail(code, message, extra, false);
                    }
                });
    }
}
