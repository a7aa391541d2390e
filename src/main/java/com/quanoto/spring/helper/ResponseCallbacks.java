package com.quanoto.spring.helper;

import com.quanoto.spring.service.BaseApi;

import org.json.JSONObject;

/**
 * Callbacks of the other version's screens for their requests. A ResultCallback is a
 * BaseApi.ResultCallback, so it goes to the spring services as it is; a failure reaches whichever
 * of onFailure, onFail or onError the screen overrides.
 */
public final class ResponseCallbacks {

    private ResponseCallbacks() {
    }

    public interface ResultCallback<T> extends BaseApi.ResultCallback<T> {

        @Override
        default void onFailure(int code, String msg) {
            onFail(code, msg);
        }

        default void onFail(int code, String msg) {
            onError(code, msg);
        }
    }

    /** A page of results and whether it was the last one. */
    public interface OnResultListener {

        void onSuccess(Object result, boolean pageEnd);

        default void onFailure(int code, String msg) {
        }
    }

    /** An order submit, whose failure may carry the response (e.g. to ask for name checking). */
    public interface SubmitCallback extends ResultCallback<Object> {

        default void onFailWithData(int code, String msg, JSONObject response) {
            onFail(code, msg);
        }
    }

    /** A result whose failure the screen may retry. */
    public interface ResultListener extends ResultCallback<Object> {
    }

    /** A request that only succeeds or fails with a message and a status. */
    public interface TypedCallback<T> {

        void onSuccess();

        void onFailure(String message, int status);
    }
}
