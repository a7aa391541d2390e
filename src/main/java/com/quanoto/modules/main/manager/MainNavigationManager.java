/*
 * Supplies the bottom navigation config. An instance starts from a static pending value handed to
 * it, or else from the JSON cached in preferences. fetchNavigation requests fresh config and
 * overwrites that cache when the response parses. It then downloads any tab icons not yet in "tab"
 * storage. Each finished download posts its nav item on the default EventBus. saveState and
 * restoreState carry the current navigation through a Bundle.
 */
package com.quanoto.modules.main.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.main.model.spring.MainBottomGuidanceView;
import com.quanoto.modules.main.model.spring.MainNavigation;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.DownloadTask;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.util.PreferenceUtils;
import app.util.StorageUtils2;
import app.util.StringHelper;
import app.util2.ListUtils;
import app.hash.StringHashUtils;
import app.json.TimedJson;
import debuglog.DebugLog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MainNavigationManager extends CallbackHolder {
    /**
     * Consumed by the next constructor and then cleared, so it seeds exactly one instance.
     */
    public static MainNavigation pendingNavigation;
    public MainNavigation navigation;
    public FloatAdvertise floatAdvertise;

    public MainNavigationManager() {
        DebugLog.logTagged("MainTab", "init MainManager");
        navigation = pendingNavigation;
        pendingNavigation = null;
        if (navigation == null) {
            navigation = loadCachedNavigation();
        }
    }

    /**
     * The file name is the URL's hash plus everything from its last '.', e.g. "…/icon.png" gives
     * hash + ".png". downloadImage writes under the same name, so the two must stay in step.
     */
    public static boolean isImageDownloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final String ext = url.substring(url.lastIndexOf("."));
        return StorageUtils2.fileExists("tab", StringHashUtils.stringHash(url) + ext);
    }

    /**
     * For each non-null item, downloads the active and inactive icons that are not yet on disk.
     * The inactive icon is skipped when its URL equals the active one, so a shared image is
     * fetched once.
     */
    public static void cacheNavImages(MainNavigation navigation) {
        if (navigation == null || navigation.getBottomNavBar() == null) {
            return;
        }
        final List<MainBottomGuidanceView> navs = navigation.getBottomNavBar().getNavBarList();
        if (ListUtils.isEmptyCollection(navs)) {
            return;
        }
        for (MainBottomGuidanceView nav : navs) {
            if (nav == null) {
                continue;
            }
            if (StringHelper.isNotEmpty(nav.getActiveImg()) && !isImageDownloaded(nav.getActiveImg())) {
                downloadImage(nav, nav.getActiveImg());
            }
            if (StringHelper.isNotEmpty(nav.getInactiveImg()) && !nav.getInactiveImg().equals(nav.getActiveImg()) && !isImageDownloaded(nav.getInactiveImg())) {
                downloadImage(nav, nav.getInactiveImg());
            }
        }
    }

    /**
     * Only success is handled. It posts the nav item itself on the default EventBus so subscribers
     * can redraw that tab once its file exists.
     */
    public static void downloadImage(final MainBottomGuidanceView view, String url) {
        final String ext = url.substring(url.lastIndexOf("."));
        final DownloadTask download = new DownloadTask(url, "tab", StringHashUtils.stringHash(url) + ext, 0L);
        DebugLog.logTagged("MainTab", "startDownload:" + url);
        download.listener = new DownloadTask.EmptyDownloadListener() {
            @Override
            public void onSuccess(String url, String filePath) {
                super.onSuccess(url, filePath);
                DebugLog.logTagged("MainTab", "download success:" + filePath);
                EventBus.getDefault().post(view);
            }
        };
        download.execute();
    }

    /**
     * Returns null when nothing is cached or the cached JSON fails to parse.
     */
    public static MainNavigation loadCachedNavigation() {
        final String json = PreferenceUtils.getString("main_navigation_list", null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return TimedJson.parseBean(json, MainNavigation.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Caching is off for this request. The raw response is stored only after it parses, so the
     * preference cache never holds unparseable JSON. The parsed result, which may be null, goes
     * through cacheNavImages before the callback. The fromCache flag is ignored on both paths.
     */
    public static void fetchNavigation(final Callback2<MainNavigation> callback) {
        final QuanotoRequestEngine engine = new QuanotoRequestEngine();
        final RequestBuilder<MainNavigation> builder = new RequestBuilder<>();
        builder.setCacheable(false);
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/dgmobile/navbar/show");
        builder.setContentType("/gw/dgmobile/navbar/show");
        builder.setParser(new JsonResponseParser<MainNavigation>() {
            @Override
            public MainNavigation onSimpleParse(String rawResponse) throws Exception {
                if (TextUtils.isEmpty(rawResponse)) {
                    return null;
                }
                try {
                    final MainNavigation navigation = TimedJson.parseBean(rawResponse, MainNavigation.class);
                    PreferenceUtils.putString("main_navigation_list", rawResponse);
                    return navigation;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        builder.setCallback(new QuanotoRequestEngine.AbstractResponseCallback<MainNavigation>() {
            @Override
            public void onSuccessWithFlag(MainNavigation resp, boolean fromCache) {
                cacheNavImages(resp);
                if (callback != null) {
                    callback.onSuccess(resp);
                }
            }

            @Override
            public void onErrorWithFlag(int errCode, String message, Object extra, boolean fromCache) {
                if (callback != null) {
                    callback.onFail(errCode, message);
                }
            }
        });
        engine.post(builder);
    }

    /**
     * A Bundle lacking the key replaces navigation with null.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        navigation = (MainNavigation) savedInstanceState.getSerializable("bundle_main_navigation");
    }

    public void saveState(Bundle outState) {
        outState.putSerializable("bundle_main_navigation", navigation);
    }


}
