package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.certification.NameAuthApi;
import com.quanoto.spring.model.certification.NameAuthList;

import org.json.JSONObject;

import imageprocess.ImageUploader;

/**
 * The other version's name-check requests on /api/user/nameAuth: its pages send them (list, save,
 * change, delete, default) and take the answers through these callbacks.
 */
public final class NameAuthRequester {

    /** Where the ID-card pictures are uploaded: the built uploader's image upload address. */
    public static final String UPLOAD_URL = ImageUploader.UPLOAD_IMAGE_URL;

    /** An answer that is the user's name checks (list, delete, default): read as {@link NameAuthList}. */
    public HttpRequests.ResponseCallback listCallback(final ResponseCallbacks.ResultCallback<NameAuthList> callback) {
        return new HttpRequests.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                NameAuthList list;
                try {
                    list = JSON.parseObject(body.toString(), NameAuthList.class);
                } catch (Exception e) {
                    callback.onFailure(-90001, e.getMessage());
                    return;
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg);
            }
        };
    }

    /** A saved or changed name check: the answer is handed on as it is. */
    public HttpRequests.ResponseCallback saveCallback(final ResponseCallbacks.ResultCallback callback) {
        return new HttpRequests.ResponseCallback() {
            @Override
            public void onSuccess(JSONObject body) {
                callback.onSuccess(body);
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onFailure(errorCode, msg);
            }
        };
    }

    /**
     * An order's name check (from the order's certification button): sent for the order group, the
     * answer handed on as the order's ID-card upload hands it on.
     */
    public void submit(NameAuthApi nameAuth, ResponseCallbacks.ResultCallback callback) {
        new HttpRequests().postJson(ApiConfig.HOST, "/api/user/order/auth/" + nameAuth.getGorderId(), null, nameAuth,
                "/api/user/order/auth/", new OrderApi().authCallback(callback));
    }
}
