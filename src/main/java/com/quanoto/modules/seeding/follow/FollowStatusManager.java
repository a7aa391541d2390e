/*
 * Holds one process-wide follow-tips status and sends follow and special-follow requests for
 * users. updateStatus and resetStatus change the shared integer status, where -1 means none. They
 * pass the new value to listeners kept in a static map keyed by weak RecyclerView references, and
 * dead keys are dropped during notification. buildFollowRequest assembles a JSON body, a parser
 * and a callback adapter; followUser and specialFollowUser then point the request at different
 * paths and post it. postFollowChange broadcasts a completed change on the event bus and through
 * the router service.
 */
package com.quanoto.modules.seeding.follow;

import androidx.recyclerview.widget.RecyclerView;

import account.RouterService2;
import account.ServiceRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.weex.event.WeexMessage;

import app.json.TimedJson;
import app.seeding3.JsonBodyParser;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FollowStatusManager extends CallbackHolder {
    /**
     * Passed to setMethod for every follow request; it is read once from ApiHosts when the class
     * loads.
     */
    public static final String requestTag = ApiHosts.getCommunityHost();
    /**
     * WeakReference does not override equals, so keys compare by identity: the same list
     * registered twice gives two entries, and entries leave the map only through pruning.
     */
    public static final Map<WeakReference<RecyclerView>, FollowStatusListener> listeners = new HashMap<>();
    /**
     * Adapter position of the row whose tips are showing, or -1 when none is.
     */
    public static int currentStatus = -1;

    public interface FollowStatusListener {
        void onStatusChanged(int i);
    }

    /**
     * Removal goes through the iterator, which lets entries be dropped while walking the HashMap
     * without a ConcurrentModificationException.
     */
    public static void notifyFollowStatusChanged(int toStatus) {
        Iterator<Map.Entry<WeakReference<RecyclerView>, FollowStatusListener>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<RecyclerView>, FollowStatusListener> entry = iterator.next();
            WeakReference<RecyclerView> view = entry.getKey();
            // Drop listeners whose RecyclerView has been collected
            if (view == null || view.get() == null) {
                iterator.remove();
            } else {
                FollowStatusListener listener = entry.getValue();
                if (listener != null) {
                    listener.onStatusChanged(toStatus);
                }
            }
        }
    }

    /**
     * Unlike updateStatus, this notifies even when the status was already -1, so every live list
     * hides its tips again.
     */
    public static void resetStatus() {
        if (currentStatus != -1) {
            currentStatus = -1;
        }
        notifyFollowStatusChanged(currentStatus);
    }

    /**
     * optype goes into the body unchanged; the endpoint path is set afterwards by followUser or
     * specialFollowUser, not here.
     */
    public static RequestBuilder<FollowStatusModel> buildFollowRequest(String openId, int optype, final SafeCallback<FollowStatusModel> callback) {
        JSONObject jO = new JSONObject();
        jO.put("openid", openId);
        jO.put("optype", Integer.valueOf(optype));
        RequestBuilder<FollowStatusModel> requestBuilder = new RequestBuilder<>();
        requestBuilder.setMethod(requestTag).setBody(jO);
        requestBuilder.setParser(new JsonBodyParser<FollowStatusModel>() {
            @Override
            public FollowStatusModel onSimpleParse(String jsonData) throws Exception {
                return TimedJson.parseBean(jsonData, FollowStatusModel.class);
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.ResponseCallback<FollowStatusModel>() {
            @Override
            public void onSuccess2(FollowStatusModel model) {
                if (callback != null) {
                    callback.onSuccess(model);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object usedTag) {
                if (callback == null) {
                    return;
                }
                // Error code -21 with a tag that parses as a JSON object goes to onJsonFail with
                // that object; any other code, a null tag or an unparseable tag goes to onFail,
                // and a null callback ignores the error.
                if (errorCode != -21 || usedTag == null) {
                    callback.onFail(errorCode, errorMsg);
                } else if (TimedJson.parseJsonObject(usedTag.toString()) != null) {
                    callback.onJsonFail(errorCode, errorMsg, JSON.parseObject(usedTag.toString()));
                } else {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
        return requestBuilder;
    }

    /**
     * Same request as specialFollowUser but posted to the follow path; the callback comes first
     * here and last there.
     */
    public static void followUser(SafeCallback<FollowStatusModel> callback, String openId, int optype) {
        RequestBuilder<FollowStatusModel> builder = buildFollowRequest(openId, optype, callback);
        builder.setDomain("/api/user/follow");
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Publishes the change twice: a WeexMessage carrying the full payload, with the guide show
     * type stored under followType, on the default EventBus, and a smaller openId and followStatus
     * object set as a router parameter.
     */
    public static void postFollowChange(String openId, int followStatus, int specialFollowStatus, int position, int specialFollowGuideShowType) {
        WeexMessage weexMessage = new WeexMessage();
        weexMessage.mWhat = 300004;
        JSONObject extDataJ = new JSONObject();
        extDataJ.put("openId", openId);
        extDataJ.put("followStatus", Integer.valueOf(followStatus));
        extDataJ.put("specialFollowStatus", Integer.valueOf(specialFollowStatus));
        extDataJ.put("followType", Integer.valueOf(specialFollowGuideShowType));
        extDataJ.put("position", Integer.valueOf(position));
        weexMessage.mObj = extDataJ;
        EventBus.getDefault().post(weexMessage);
        JSONObject notiJ = new JSONObject();
        notiJ.put("openId", openId);
        notiJ.put("followStatus", Integer.valueOf(followStatus));
        ServiceRegistry.getService(RouterService2.class).setParam("HTCMFollowDidChangeNotification", notiJ);
    }

    public static void specialFollowUser(String openId, int optype, SafeCallback<FollowStatusModel> callback) {
        RequestBuilder<FollowStatusModel> builder = buildFollowRequest(openId, optype, callback);
        builder.setDomain("/api/user/specialFollow");
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Notifies only when the value actually changes, so calling updateStatus(2) twice fires the
     * listeners once.
     */
    public static void updateStatus(int status) {
        if (currentStatus != status) {
            currentStatus = status;
            notifyFollowStatusChanged(status);
        }
    }

    /**
     * Listeners are never removed here; an entry is dropped only after its RecyclerView has been
     * collected and a later notification runs.
     */
    public static void registerListener(RecyclerView recyclerView, FollowStatusListener listener) {
        listeners.put(new WeakReference<>(recyclerView), listener);
    }

    public static int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * True only when a status is set and equals position; with status -1 no position, not even -1
     * itself, is active.
     */
    public static boolean isStatusActive(int position) {
        if (currentStatus == position && currentStatus != -1) {
            return true;
        }
        return false;
    }
}
