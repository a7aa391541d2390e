package com.quanoto.modules.main.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.model.PageVersion;
import com.quanoto.modules.main.model.spring.SpringData;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.json.QuanotoJsonParser;

/**
 * Requests of the home page's C-section (the feed under the tab strip) and the home version
 * check.
 */
public class HomeSectionRequest {

    public static final String TAB_PAGE_PATH = "/api/home/csection/tab";
    public static final String STYLED_TAB_PAGE_PATH = "/api/home/csection/style";
    public static final String ALTERNATE_TAB_PAGE_PATH = "/api/home/csection/alternate";

    private HomeSectionRequest() {
    }

    /** A page of a tab whose look follows the tab strip's style. */
    public static void requestStyledTabPage(int pageNo, int style, RequestCallbacks.RequestCallback2<SpringData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("style", String.valueOf(style));
        requestPage(STYLED_TAB_PAGE_PATH, params, callback);
    }

    public static void requestTabPage(int pageNo, RequestCallbacks.RequestCallback2<SpringData> callback) {
        requestTabPage(pageNo, -1, null, callback);
    }

    /** A page of the tab at tabIndex (-1: the selected one), with the page's own query. */
    public static void requestTabPage(int pageNo, int tabIndex, Map<String, String> pageParams,
                                      RequestCallbacks.RequestCallback2<SpringData> callback) {
        Map<String, String> params = new HashMap<>();
        if (pageParams != null) {
            params.putAll(pageParams);
        }
        params.put("pageNo", String.valueOf(pageNo));
        if (tabIndex >= 0) {
            params.put("tabIndex", String.valueOf(tabIndex));
        }
        requestPage(TAB_PAGE_PATH, params, callback);
    }

    public static void requestAlternateTabPage(int pageNo, RequestCallbacks.RequestCallback2<SpringData> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        requestPage(ALTERNATE_TAB_PAGE_PATH, params, callback);
    }

    private static void requestPage(String path, Map<String, String> params,
                                    RequestCallbacks.RequestCallback2<SpringData> callback) {
        SpringDataManager manager = new SpringDataManager();
        RequestBuilder<SpringData> builder = new RequestBuilder<>();
        builder.setUrl(ApiHosts.getGatewayHost() + path);
        builder.setParams(params);
        builder.setParser(manager.createParser());
        builder.setCallback(manager.wrapCallback(callback));
        new QuanotoRequestEngine().get(builder);
    }

    /**
     * Sends the versions of the pages on screen; the answer is true when any of them changed on
     * the server, so the page should reload.
     */
    public static void checkVersion(String path, List<PageVersion> pageVersions,
                                    RequestCallbacks.RequestCallback2<Boolean> callback) {
        JSONArray versions = new JSONArray();
        if (pageVersions != null) {
            for (PageVersion version : pageVersions) {
                if (version == null) {
                    continue;
                }
                try {
                    JSONObject item = new JSONObject();
                    item.put("pageNo", version.pageNo);
                    item.put("pageVersion", version.pageVersion);
                    versions.put(item);
                } catch (Exception ignored) {
                    // put only fails for non-finite numbers
                }
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageVersions", versions.toString());
        RequestBuilder<Boolean> builder = new RequestBuilder<>();
        builder.setUrl(ApiHosts.getGatewayHost() + path);
        builder.setParams(params);
        builder.setParser(new QuanotoJsonParser<Boolean>() {
            @Override
            public Boolean onSimpleParse(String body) throws Exception {
                if (body == null || body.length() == 0) {
                    return false;
                }
                JSONObject json = new JSONObject(body);
                return json.optBoolean("changed", json.optBoolean("isChanged", false));
            }
        });
        builder.setCallback(new SpringDataManager().wrapCallback(callback));
        new QuanotoRequestEngine().post(builder);
    }
}
