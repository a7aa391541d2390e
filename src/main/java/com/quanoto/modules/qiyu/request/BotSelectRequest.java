package com.quanoto.modules.qiyu.request;

import android.text.TextUtils;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.qiyu.model.EvaluationTag;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import app.json.TimedJson;

/**
 * Requests of the chat robot's answers: the tags a user may give a poor answer, and a rating of an
 * answer. The tree names no paths: they sit beside the help pages' "/api/custserv/" requests on the
 * sp host.
 */
public final class BotSelectRequest {
    public static final String PATH_TAGS = "/api/custserv/bot/evaluationTags";
    public static final String PATH_EVALUATION = "/api/custserv/bot/evaluation";

    private BotSelectRequest() {
    }

    /** The tags offered for rating a robot answer. */
    public static void fetchTags(final RequestCallbacks.RequestCallback2<List<EvaluationTag>> callback) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), PATH_TAGS, null, null, PATH_TAGS,
                new JsonResponseParser<List<EvaluationTag>>() {
                    @Override
                    public List<EvaluationTag> onSimpleParse(String body) {
                        return TextUtils.isEmpty(body) ? null : TimedJson.parseList(body, EvaluationTag.class);
                    }
                }, forward(callback));
    }

    /** Sends a rating; the answer's body (it may carry a text to show, "answer") goes to the callback. */
    @SuppressWarnings("unchecked")
    public static void postEvaluation(Map<String, Object> params, final RequestCallbacks.RequestCallback2 callback) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), PATH_EVALUATION, null, params, PATH_EVALUATION,
                new JsonResponseParser<JSONObject>() {
                    @Override
                    public JSONObject onSimpleParse(String body) throws Exception {
                        return TextUtils.isEmpty(body) ? null : new JSONObject(body);
                    }
                }, forward((RequestCallbacks.RequestCallback2<JSONObject>) callback));
    }

    private static <T> QuanotoRequestEngine.NetCallback<T> forward(final RequestCallbacks.RequestCallback2<T> callback) {
        return new QuanotoRequestEngine.NetCallback<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        };
    }
}
