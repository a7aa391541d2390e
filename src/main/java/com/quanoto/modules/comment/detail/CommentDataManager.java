/*
 * Sends comment requests to the gateway host and fans comment-list results out to observers held
 * in one static list. requestCommentList posts a paged form to the list endpoint, and its parser
 * and callback turn the outcome into reportSuccess or reportFailure, which walk the observer list.
 * loadSwitchStatus instead hands the raw JSON or the error straight to its caller's callback.
 * postRequest, which updateCommentStatus uses, ignores errors and at most shows a toast. An
 * observer must be added before a list request completes to hear its result.
 */
package com.quanoto.modules.comment.detail;

import com.quanoto.modules.comment.detail.model.CommentReqParams;
import com.quanoto.modules.comment.detail.model.ShowGoodsComment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.comment2.CommentDataObserver;
import app.json.TimedJson;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentDataManager {
    /**
     * Shared by every caller of the class. The list accepts duplicates and nulls, so an observer
     * added twice is notified twice per result, and removeObserver drops one entry at a time.
     */
    public static List<CommentDataObserver> sObservers = new ArrayList<>();

    public static void notifyObserversFailed(int errCode, String errDesc) {
        if (ListUtils.isEmptyCollection(sObservers)) {
            return;
        }
        for (CommentDataObserver observer : sObservers) {
            // addObserver does not filter out null, so null entries are skipped here rather than
            // called.
            if (observer == null) {
                continue;
            }
            observer.notifyObserverDataFailed(errCode, errDesc);
        }
    }

    public static void notifyObserversSuccess(ShowGoodsComment showGoodsComment) {
        if (ListUtils.isEmptyCollection(sObservers)) {
            return;
        }
        for (CommentDataObserver observer : sObservers) {
            if (observer == null) {
                continue;
            }
            observer.notifyObserverDataSuccess(showGoodsComment);
        }
    }

    /**
     * Builds the "form" map from params and posts it to /gw/comment/list on the gateway host, then
     * returns at once. The result arrives later through reportSuccess or reportFailure, to
     * whichever observers are registered at that moment.
     */
    public static void requestCommentList(final CommentReqParams params) {
        Map<String, Object> form = new HashMap<>();
        form.put("commentId", params.getCommentId());
        form.put("reportId", params.getReportId());
        // A goods id that is null or not a number makes parseLong throw NumberFormatException,
        // which is caught. So "abc" is sent as goodsId 0 and the request still goes out.
        long goodsId = 0;
        try {
            goodsId = Long.parseLong(params.getGoodsId());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        form.put("goodsId", goodsId);
        form.put("pageNo", params.getPageNo());
        // Page size is fixed at 30 rather than taken from params.
        form.put("pageSize", 30);
        form.put("tagType", params.getTagType());
        form.put("tagName", params.getTagName());
        form.put("communityId", params.getCommunityArticleId());
        // Concatenating with "" sends the value as a string, so, for example, an int 1 goes out as
        // "1".
        form.put("showSelfGoodsComment", params.getIsShowOnly() + "");
        form.put("refer", params.getReferJsonString());

        Map<String, Map<String, Object>> body = new HashMap<>();
        body.put("form", form);

        // This is added after form was placed in body, and it still reaches the request because
        // body holds the same map object.
        form.put("sortType",params.sortType);
        RequestBuilder<ShowGoodsComment> builder = new RequestBuilder<>();
        builder.setBody(body).setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/comment/list")
                .setParser(new JsonResponseParser<ShowGoodsComment>() {
                    @Override
                    public ShowGoodsComment onSimpleParse(String realData) throws Exception {
                        // A null payload reports failure -90002 to observers straight from the
                        // parser and yields no bean.
                        if (realData != null) {
                            return TimedJson.parseBean(new JSONObject(realData).toString(), ShowGoodsComment.class);
                        } else {
                            reportFailure(-90002, "");
                            return null;
                        }
                    }
                })
                .setCallback(new QuanotoRequestEngine.ResponseCallback<ShowGoodsComment>() {
                    @Override
                    public void onError(int errCode, String errCodeDesc, Object tag) {
                        // The server's code and description are dropped, and observers always see
                        // -90002 with an empty description.
                        reportFailure(-90002, "");
                    }

                    @Override
                    public void onSuccess2(ShowGoodsComment showGoodsComment) {
                        if (showGoodsComment != null) {
                            reportSuccess(showGoodsComment);
                        } else {
                            // A null bean is reported as failure code 0, distinct from the -90002
                            // used for errors and missing payloads.
                            reportFailure(0, "");
                        }
                    }
                });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }

    /**
     * Whether the comment list keeps its rating bar on top (the answer's "result"). The answer, or the
     * failure, goes to the callback.
     */
    public static void loadSwitchStatus(final RequestCallbacks.RequestCallback2<JSONObject> callback) {
        RequestBuilder<JSONObject> builder = new RequestBuilder<>();
        builder.setDomain("/gw/comment/hover/switch");
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setBody(new HashMap<String, Map<String, Object>>());
        builder.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String realData) throws Exception {
                return realData != null ? new JSONObject(realData) : null;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int errCode, String errCodeDesc, Object tag) {
                // Unlike requestCommentList, the server's code and description are passed through
                // unchanged, and no observer is told.
                callback.onFail(errCode, errCodeDesc);
            }

            @Override
            public void onSuccess2(JSONObject response) {
                callback.onSuccess(response);
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Posts the body to any gateway path. Errors are ignored, and the only visible effect of
     * success is a toast.
     */
    public static void postRequest(String url, Map<String, Map<String, Object>> params) {
        RequestBuilder<JSONObject> builder = new RequestBuilder<>();
        builder.setDomain(url);
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setBody(params);
        builder.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String realData) throws Exception {
                if (realData != null) {
                    return new JSONObject(realData);
                } else {
                    return null;
                }
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<JSONObject>() {
            @Override
            public void onError(int errCode, String errCodeDesc, Object tag) {
            }

            @Override
            public void onSuccess2(JSONObject response) {
                // optString returns an empty string when "flirt" is absent, so the toast appears
                // only when the server sends non-empty text.
                String flril = response.optString("flirt");
                if (!StringHelper.isEmptyChars(flril)) {
                    ToastUtils.showTextToast(flril);
                }
            }
        });
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        engine.post(builder);
    }


    /**
     * Wraps commentId and status in the same {"form": ...} shape the list request uses and hands
     * it to postRequest, so the caller learns nothing back beyond a possible toast.
     */
    public static void updateCommentStatus(String commentId, String status) {
        Map<String, Object> form = new HashMap<>();
        form.put("commentId", commentId);
        form.put("status", status);

        Map<String, Map<String, Object>> body = new HashMap<>();
        body.put("form", form);
        postRequest("", body);
    }

    /**
     * The list request's parser and callback report through this method and reportSuccess, which
     * only forward to the notify methods.
     */
    public static void reportFailure(int errCode, String errDesc) {
        notifyObserversFailed(errCode, errDesc);
    }

    public static void reportSuccess(ShowGoodsComment showGoodsComment) {
        notifyObserversSuccess(showGoodsComment);
    }

    public static void addObserver(CommentDataObserver observer) {
        sObservers.add(observer);
    }

    public static void removeObserver(CommentDataObserver observer) {
        sObservers.remove(observer);
    }
}
