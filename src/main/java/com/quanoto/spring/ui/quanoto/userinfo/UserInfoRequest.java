package com.quanoto.spring.ui.quanoto.userinfo;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.user.PersonalInfo;
import com.quanoto.spring.parser.UserInfoParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import imageprocess.ImageUploader;

/**
 * The account's user info: read with GET /api/user (the first read of a start as "?initial", the
 * server's cached answer; later ones with a fresh "update" stamp) and changed with POST /api/user,
 * whose body holds only the fields being changed. The personal-info page reads its profile from
 * GET /api/user/infoCenter ({@link InfoCenterCallback}) and sets an uploaded avatar
 * ({@link UploadCallback}).
 */
public class UserInfoRequest {

    public void requestUserInfo(ResponseCallbacks.ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("update", String.valueOf(System.currentTimeMillis()));
        request("/api/user", params, callback);
    }

    public void requestUserInfoCached(ResponseCallbacks.ResultCallback callback) {
        request("/api/user?initial", null, callback);
    }

    public void updateUserInfo(JSONObject user, ResponseCallbacks.ResultCallback<Object> callback) {
        submit(user, callback);
    }

    public void submitUserInfo(Object info, ResponseCallbacks.ResultCallback<Object> callback) {
        submit(info, callback);
    }

    /** info is a JSONObject of the changed fields or a bean that fastjson writes as one. */
    public void submit(Object info, final ResponseCallbacks.ResultCallback<Object> callback) {
        Object body = info instanceof JSONObject ? info.toString() : JSON.toJSONString(info);
        new HttpRequests().postJson(ApiConfig.HOST, "/api/user", null, body, "/api/user",
                new HttpRequests.ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (callback != null) {
                            callback.onFailure(errorCode, msg);
                        }
                    }
                });
    }

    private void request(String path, Map<String, String> params, final ResponseCallbacks.ResultCallback callback) {
        new HttpRequests().getWithHeaders(ApiConfig.HOST, path, params, RequestHeaders.buildCommonHeaders(), path,
                new HttpRequests.ErrorCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (callback != null) {
                            callback.onSuccess(UserInfoParser.parseUserInfo(result));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (callback != null) {
                            callback.onFailure(errorCode, msg);
                        }
                    }
                });
    }

    /** The info centre's body read as the profile; a body that is no profile answers null. */
    public class InfoCenterCallback implements HttpRequests.ErrorCallback {
        private final ResponseCallbacks.ResultCallback callback;

        public InfoCenterCallback(ResponseCallbacks.ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject body) {
            if (callback != null) {
                callback.onSuccess(body == null ? null : JSON.parseObject(body.toString(), PersonalInfo.class));
            }
        }

        @Override
        public void onError(int errorCode, String msg) {
            if (callback != null) {
                callback.onFailure(errorCode, msg);
            }
        }
    }

    /**
     * An uploaded avatar: the picture's url becomes the account's avatar (no longer the default
     * one, as the avatar step sends it); the change's answer goes to the callback.
     */
    public class UploadCallback implements ImageUploader.UploadCallback {
        private final ResponseCallbacks.ResultCallback<Object> callback;

        public UploadCallback(ResponseCallbacks.ResultCallback<Object> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(String url) {
            JSONObject user = new JSONObject();
            try {
                user.put("avatarQuanoto", url);
                user.put("isDefaultAvatar", 0);
            } catch (org.json.JSONException e) {
                onFailure(-90002, e.getMessage());
                return;
            }
            updateUserInfo(user, callback);
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            if (callback != null) {
                callback.onFailure(errorCode, msg);
            }
        }
    }
}
