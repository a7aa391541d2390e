/*
 * Posts the versions of the loaded home pages and reads back a single boolean. checkVersion wraps
 * the list in a map, serialises it with fastjson as the request body, and parses the answer's body
 * as a boolean. It then relays that value, or the error, to the caller's callback.
 */
package com.quanoto.modules.main.manager;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.model.PageVersion;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home section's requests besides its pages.
 */
public class HomeSectionRequest {

    /**
     * Asks whether any of the loaded pages changed since (the page numbers and versions go as the
     * JSON body; the answer's body is true or false).
     */
    public static void checkVersion(String path, List<PageVersion> pageVersions,
                                    final RequestCallbacks.RequestCallback2<Boolean> callback) {
        Map<String, Object> body = new HashMap<>();
        // A null list still sends the key, as {"pageVersions":[]}.
        body.put("pageVersions", pageVersions != null ? pageVersions : new ArrayList<PageVersion>());
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, null, JSON.toJSONString(body), path,
                new JsonResponseParser<Boolean>() {
                    @Override
                    public Boolean onSimpleParse(String answer) {
                        // The check ignores case. " TRUE " trims to TRUE and gives true; any other
                        // text, such as "1" or "yes", gives false.
                        return Boolean.parseBoolean(answer.trim());
                    }
                }, new QuanotoRequestEngine.ResponseCallback<Boolean>() {
                    @Override
                    public void onSuccess2(Boolean changed) {
                        callback.onSuccess(changed);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        // Errors reach the callback's onError with the code and the message only.
                        callback.onError(code, message);
                    }
                });
    }
}
