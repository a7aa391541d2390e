package com.quanoto.modules.main.manager;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.model.HomeConfigModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.main.modules.home.manager.HomeConfigHelper;

/**
 * The older dynamic home's config (refresh interval, colours): the last one handled is kept, and
 * each one handled goes to the home page (HomeConfigHelper, a sticky event).
 */
public class HomeConfigManager {
    static final String CONFIG_PATH = "/api/home/dynamic/config";
    private static HomeConfigModel cachedConfig;

    public static HomeConfigModel getCachedConfig() {
        return cachedConfig;
    }

    public static void handleConfig(HomeConfigModel config) {
        if (config != null) {
            cachedConfig = config;
            HomeConfigHelper.apply(config);
        }
    }

    /** Asks for the config again; a failure keeps the one held. */
    public static void fetchData() {
        RequestBuilder<HomeConfigModel> builder = new RequestBuilder<>();
        builder.setHost(ApiHosts.getSpHost()).setPath(CONFIG_PATH).setTrackPath(CONFIG_PATH)
                .setParser(new JsonResponseParser<HomeConfigModel>() {
                    @Override
                    public HomeConfigModel onSimpleParse(String body) throws Exception {
                        return JsonUtils.parseObject(body, HomeConfigModel.class);
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<HomeConfigModel>() {
                    @Override
                    public void onSuccess2(HomeConfigModel config) {
                        handleConfig(config);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                    }
                });
        new QuanotoRequestEngine().get(builder);
    }
}
