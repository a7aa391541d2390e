/*
 * Singleton that holds the latest badge model, fetches it from a gateway endpoint for a given URL
 * and shows it on activities. fetchFromUrl parses the response, stores and broadcasts it, then
 * adds a badge to every live tracked activity. An empty body, a blank app name or an error clears
 * the model and posts a removal event. Of the lifecycle callbacks, only onResumed acts, putting a
 * badge on each resumed activity while a model is held.
 */
package com.quanoto.onelink.xbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.context.ActivityTracker2;
import app.json.TimedJson;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class XbsManager implements ActivityTracker2.ActivityCallback {

    /**
     * Last fetched model; null means no badge is added on resume.
     */
    public XbsModel model;

    /**
     * The instance is built when this holder class is first initialised, which the JVM makes
     * thread-safe.
     */
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final XbsManager instance;

        static {
            instance = new XbsManager();
        }

        public static XbsManager get() {
            return instance;
        }
    }

    public XbsManager() { }

    public static XbsManager getInstance() {
        return XbsManager.InstanceHolder.get();
    }

    /**
     * Resets all badge state: it drops the model, posts a removal event that every attached badge
     * handles, and sets the shared position back to its MIN_VALUE marker.
     */
    public static void clear() {
        XbsManager.getInstance().model = null;
        EventBus.getDefault().post(new XbsModel(true));
        XbsFrameLayout.setGlobalTransitionY(Integer.MIN_VALUE);
    }

    /**
     * setup does nothing if the window already has a badge, so repeated resumes do not stack
     * views.
     */
    public final void showOnActivity(Activity activity) {
        if (model != null) {
            XbsFrameLayout floatView = new XbsFrameLayout(activity);
            floatView.setup(model);
        }
    }

    public void fetchFromUrl(String url) {
        RequestBuilder<XbsModel> request = new RequestBuilder<>();
        JSONObject bodyJson = new JSONObject();
        bodyJson.put("url",url);
        request.setMethod(ApiHosts.getGatewayHost());
        request.setDomain("/gw/marketcoop/appCallback/queryAppCallbackFromUrl");
        request.setBody(bodyJson);
        request.setParser(new JsonResponseParser<XbsModel>() {
            @Override
            public XbsModel onSimpleParse(String body) {
                // A body of "" or "{}" means no badge and clears everything. Otherwise the parsed
                // model is stored even when its app name is empty, but null is returned in that
                // case, so onSuccess2 then clears it.
                if (!TextUtils.isEmpty(body) && !"{}".equals(body)) {
                    XbsModel model = TimedJson.parseBean(body, XbsModel.class);
                    XbsManager.getInstance().model = model;
                    if (! TextUtils.isEmpty(model.getAppName())) {
                        EventBus.getDefault().post(model);
                        return model;
                    }
                } else {
                    clear();
                }
                return null;
            }
        });
        request.setCallback(new QuanotoRequestEngine.ResponseCallback<XbsModel>() {
            @Override
            public void onSuccess2(XbsModel model) {
                if (model != null) {
                    // Iterates a copy so changes to the tracker's list during the loop do not
                    // disturb it; dead references and finishing or destroyed activities are
                    // skipped.
                    List<WeakReference<Activity>> activitiesCopy = new ArrayList<>(ActivityTracker2.getInstance().activities);
                    for (WeakReference<Activity> wr:activitiesCopy) {
                        if (wr != null) {
                            Activity activity = wr.get();
                            if (activity != null && !activity.isDestroyed() && ! activity.isFinishing()) {
                                XbsFrameLayout floatView = new XbsFrameLayout(activity);
                                floatView.setup(model);
                            }
                        }
                    }
                } else {
                    clear();
                }
            }

            @Override
            public void onError(int codeError, String msgInfo, Object jsonRaw) {
                // Any request error removes the badges and resets the shared position.
                clear();
            }
        });
        new QuanotoRequestEngine().post(request);
    }

    @Override
    public void onCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onStarted(Activity activity) {

    }

    @Override
    public void onResumed(Activity activity) {
        showOnActivity(activity);
    }

    @Override
    public void onPaused(Activity activity) {

    }

    @Override
    public void onStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onDestroyed(Activity activity) {

    }

    @Override
    public void onForeground(Activity activity) {

    }

    @Override
    public void onBackground(Activity activity) {

    }
}
