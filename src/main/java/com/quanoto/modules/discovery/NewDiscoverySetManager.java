package com.quanoto.modules.discovery;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.manager.ModuleListParser;
import com.quanoto.modules.main.model.spring.SpringData;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The article set page's data: its pages of modules (asked by the set's subject type), the set's
 * header (title, intro, images, share link, whether more pages follow) from the last page, and the
 * exposure of its rows.
 */
public class NewDiscoverySetManager {

    public final ExposureManager mExposureManager = new ExposureManager();
    public NewDiscoverySetData discoverySetData;
    private final List<SpringModule2> springModuleList = new ArrayList<>();

    public NewDiscoverySetManager(String pageType) {
        mExposureManager.type = pageType;
    }

    public List<SpringModule2> getSpringModuleList() {
        return springModuleList;
    }

    /** Adds a page's modules; each row's exposure is tracked in list order. */
    public void addSpringModuleList(List<SpringModule2> modules) {
        if (modules == null) {
            return;
        }
        for (SpringModule2 module : modules) {
            springModuleList.add(module);
            mExposureManager.track(module.getExposureTrack());
        }
    }

    /**
     * Asks for a page of the set ("/api/" + the subject type, e.g. /api/newFound/foo); the callback
     * gets the page's modules as SpringData, the header is kept in discoverySetData.
     */
    public void requestArticleSetList(String subjectType, int pageNo, final RequestCallbacks.RequestCallback2 callback) {
        String path = "/api/" + subjectType;
        Map<String, String> query = new HashMap<>();
        query.put("pageNo", String.valueOf(pageNo));
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, query, null, path,
                new JsonResponseParser<SpringData>() {
                    @Override
                    public SpringData onSimpleParse(String body) throws Exception {
                        JSONObject root = new JSONObject(body);
                        NewDiscoverySetData header = JsonUtils.parseObject(body, NewDiscoverySetData.class);
                        SpringData page = new SpringData();
                        page.setSpringModuleList(ModuleListParser.parseItems(null, root.optJSONArray("moduleList")));
                        page.setHasMore(header.getHasMore() != 0);
                        page.setPageNo(header.getPageNo());
                        discoverySetData = header;
                        return page;
                    }
                }, new QuanotoRequestEngine.ResponseCallback<SpringData>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess2(SpringData response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        callback.onFail(code, message);
                    }
                });
    }
}
