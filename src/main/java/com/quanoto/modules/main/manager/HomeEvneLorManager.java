/*
 * Fetches the home-page popup list at most once per instance and opens each popup link through the
 * router while the home tab is showing. Each stage is reported as a lifecycle tracking event. The
 * fields requested, shown and responseModel are shared by trigger, showPopups and the display
 * listener, so trigger can be called repeatedly: the first call fetches, and later calls only show
 * a response that was not yet shown. When the shared popup layer reports a displayed popup whose
 * uuid matches a fetched item, sendCallback posts that item's link to the server.
 */
package com.quanoto.modules.main.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.net.QuanotoResponse;
import com.quanoto.klpoplayer.KLEvneLorManager;
import com.quanoto.klpoplayer.PopShowInfo;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.controller.HomeDynamicFragmentV7;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.main.evnelor.HomeEvnelorModel;
import com.quanoto.modules.main.evnelor.HomeEvnelorResponseModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import config.AppConfig;
import config.AppConfig2;
import app.util.StringHelper;
import app.util.ActivityStack;
import app.util2.MapUtils;
import app.util4.AdvertiseCache;
import app.json.TimedJson;
import debuglog.DebugLog;
import router.RouterInitializer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.quanoto.modules.track.TrackHelper;

public class HomeEvneLorManager {
    /**
     * Set before the request goes out and never cleared here, so a failed fetch is not retried by
     * later trigger calls.
     */
    public boolean requested;
    /**
     * Stays null until a successful response; the display listener ignores every popup until then.
     */
    public HomeEvnelorResponseModel responseModel;
    /**
     * Set by showPopups even when the list is null or empty, so later trigger calls stop calling
     * showPopups.
     */
    public boolean shown;

    public HomeEvneLorManager() {
        // Listens on the shared evnelor manager; every displayed popup whose uuid matches a
        // fetched item triggers one callback per match.
        KLEvneLorManager.getInstance().addListener(new KLEvneLorManager.PopShowListener() {
            @Override
            public void onDisplay(PopShowInfo info) {
                if (info == null) {
                    return;
                }
                DebugLog.logDebug("onDisplay:" + info.uuid);
                if (responseModel != null && responseModel.popupList != null) {
                    for (int j = 0; j < responseModel.popupList.size(); j++) {
                        HomeEvnelorModel origin = responseModel.popupList.get(j);
                        if (StringHelper.isNotEmpty(info.uuid) && info.uuid.equals(origin.uuid)) {
                            sendCallback(origin);
                        }
                    }
                }
            }

            @Override
            public void onViewRemoved(PopShowInfo info) {
            }

            @Override
            public void onViewAdded(PopShowInfo info) {
            }

            @Override
            public void onClose(PopShowInfo info) {
            }
        });
    }

    /**
     * Fire-and-forget report: posts a JSON body holding the item's evnelorLink. The response
     * parses to null, and both success and error are ignored.
     */
    public final void sendCallback(HomeEvnelorModel origin) {
        RequestBuilder<Void> builder = new RequestBuilder<>();
        builder.setDomain("/gw/dgmobile/homev4/popup/callback");
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setParser(new JsonResponseParser<Void>() {
            @Override
            public Void onSimpleParse(String rawResponse) {
                return null;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Void>() {
            @Override
            public void onSuccess2(Void responseModel) {
            }

            @Override
            public void onError(int errCode, String message, Object extra) {
            }
        });
        JSONObject json = new JSONObject();
        try {
            json.put("evnelorLink", origin.evnelorLink);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.setBody(json);
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Posts with an empty parameter map. A null parsed model on success reaches neither onSuccess
     * nor onFail, so the caller hears nothing in that case.
     */
    public final void requestPopups(final CallbackHolder.Callback2<HomeEvnelorResponseModel> callback) {
        RequestBuilder<HomeEvnelorResponseModel> builder = new RequestBuilder<>();
        builder.setDomain("/gw/dgmobile/homev4/popup");
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setParser(new JsonResponseParser<HomeEvnelorResponseModel>() {
            @Override
            public HomeEvnelorResponseModel onSimpleParse(String rawResponse) {
                return TimedJson.parseBean(rawResponse, HomeEvnelorResponseModel.class);
            }

            @Override
            public QuanotoResponse<HomeEvnelorResponseModel> onParse(String body) {
                // Saves the raw body under the "evnelor_" prefix before the default parse runs, so
                // it is kept even if parsing later fails.
                AdvertiseCache.saveDebugData(body, "evnelor_");
                return super.onParse(body);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<HomeEvnelorResponseModel>() {
            @Override
            public void onSuccess2(HomeEvnelorResponseModel responseModel) {
                if (responseModel == null) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(responseModel);
                }
            }

            @Override
            public void onError(int errCode, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(errCode, message);
                }
            }
        });

        final Map<String, String> map = new HashMap<>();
        builder.setParams(map);
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * pageOpenEvent is put first and extra is merged over it, so an extra key with the same name
     * would replace the status. The same properties are sent twice: once as a UT action through
     * TrackHelper, and once as the custom hit EvneLor_pageLifeCycle.
     */
    public final void trackLifecycle(String status, Map<String, String> extra) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("pageOpenEvent", status);
        if (extra != null) {
            properties.putAll(extra);
        }

        com.quanoto.modules.track.BaseAction action = new UTResponseAction()
                .startBuild()
                .buildUTPageName("evnelor")
                .buildUTBlock("pagelifecycle")
                .builderUTPositionEmpty()
                .buildUTKeys(properties)
                .buildUTKey("popPage", "com.quanoto.modules.main.controller.MainActivity.HomeDynamicFragmentNew")
                .commit();
        TrackHelper.trackAction(null, action);

        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("EvneLor_pageLifeCycle");
        builder.setEventPage("com.quanoto.modules.main.controller.MainActivity.HomeDynamicFragmentNew");
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Does nothing on the autoTest channel. On the first call, "request" is tracked right after
     * the request is posted. On success this is followed by "response", then "data_exist" (then
     * "show" per item or "cancel") or "data_none". On failure it is followed by "response" and
     * "data_error".
     */
    public void trigger(final Context context) {
        if (AppConfig.channel.equals("autoTest")) {
            return;
        }
        // Later calls reuse the stored response. If it has not arrived, responseModel is null and
        // showPopups only marks shown (unless disableAll is set).
        if (requested) {
            if (!shown) {
                showPopups(context, responseModel);
            }
            return;
        }

        requested = true;
        requestPopups(new CallbackHolder.Callback2<HomeEvnelorResponseModel>() {
            @Override
            public void onSuccess(HomeEvnelorResponseModel mod) {
                DebugLog.logVerbose("home_life", "homeTrigger onSuccess");
                trackLifecycle("response", null);
                // Switches the popup layer to the mock URL only when debugging is enabled and the
                // response carries a non-empty mock URL.
                if (AppConfig2.getInstance().debugEnabled && mod.mockData != null && StringHelper.isNotEmpty(mod.mockData.url)) {
                    KLEvneLorManager.enableMock(mod.mockData.url);
                }
                responseModel = mod;
                List<HomeEvnelorModel> popupList = mod.popupList;
                if (popupList != null && popupList.size() > 0) {
                    trackLifecycle("data_exist", null);
                    // Checked when the response arrives. If the user has left home, "cancel" is
                    // tracked and shown stays false, so the next trigger call shows the stored
                    // popups.
                    if (checkHomePage()) {
                        showPopups(context, mod);
                    } else {
                        final Map<String, String> extra = MapUtils.of("reason", "page_change_not_home");
                        trackLifecycle("cancel", extra);
                    }
                } else {
                    trackLifecycle("data_none", null);
                }
            }

            @Override
            public void onFail(int errCode, String message) {
                trackLifecycle("response", null);
                trackLifecycle("data_error", null);
            }
        });
        trackLifecycle("request", null);
    }

    /**
     * True only when the current activity is MainActivity and its current fragment is either null
     * or a HomeDynamicFragmentV7.
     */
    public final boolean checkHomePage() {
        Activity activity = ActivityStack.getCurrentActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            Fragment fragment = mainActivity.getCurrentFragment();
            if (fragment == null || fragment instanceof HomeDynamicFragmentV7) {
                return true;
            }
        }

        return false;
    }

    public final void showPopups(Context context, HomeEvnelorResponseModel mod) {
        if (HomeDialogManager.disableAll) {
            DebugLog.logTagged("home_life", "filter evnelor");
            HomeDialogManager.disableAll = false;
            return;
        }
        shown = true;
        if (mod != null) {
            List<HomeEvnelorModel> popupList = mod.popupList;
            if (popupList != null && popupList.size() != 0) {
                List<HomeEvnelorModel> list = mod.popupList;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        HomeEvnelorModel item = list.get(i);
                        if (item != null && StringHelper.isNotEmpty(item.evnelorLink)) {
                            String upContent = list.get(i).evnelorLink;
                            Uri uri = Uri.parse(upContent);
                            String code = uri.getQueryParameter("uuid");
                            if (StringHelper.isBlank(code)) {
                                code = "Undefined";
                            }
                            final Map<String, String> extra = MapUtils.of("uuid", code, "url", upContent);
                            trackLifecycle("show", extra);
                            RouterInitializer.createRouter(context).setUrl(upContent).open();
                        }
                    }
                }
            }
        }
    }
}
