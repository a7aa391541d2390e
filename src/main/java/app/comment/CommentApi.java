/*
 * Builds and sends the gateway requests for the comment center, comment success, unclaimed comment
 * points and comment lottery. Each sending method fills a RequestBuilder with the gateway host, an
 * endpoint path, an optional body map and a parser, then posts it on a QuanotoRequestEngine. The
 * center page, count and pending list read the "view" field of the reply as a CommentCenterView.
 * requestCommentCenter picks between the pending-review list and the general center page by type.
 * buildCommentSuccessRequest only returns a builder, leaving the callback and sending to the
 * caller.
 */
package app.comment;

import android.text.TextUtils;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.comment.model.CommentDou;
import com.quanoto.modules.comment.model.CommentLotteryPopUpVo;
import com.quanoto.modules.comment.model.CommentSucc;
import com.quanoto.order.model.comment.CommentCenterView;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;

import app.json.TimedJson;
import app.seeding3.JsonBodyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentApi extends CallbackHolder {
    /**
     * 查询评论中心页面
     */
    public static void requestCommentCenterPage(QuanotoRequestEngine engine, int type, int pageNo, QuanotoRequestEngine.ResponseCallback<CommentCenterView> callback) {
        // Type and page go inside a nested "form" map, so the body looks like
        // {"form":{"type":2,"pageNo":1}}.
        Map<String, Object> form = new HashMap<>();
        form.put("type", type);
        form.put("pageNo", pageNo);
        RequestBuilder<CommentCenterView> builder = new RequestBuilder<>();
        Map<String, Object> body = new HashMap<>();
        body.put("form", form);
        builder.setDomain("/gw/comment/center/page");
        // This method and requestUncommentList pass the same "comment_request_tag" string to
        // setContentType.
        builder.setContentType("comment_request_tag");
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setBody(body);
        builder.setParser(new JsonResponseParser<CommentCenterView>() {
            @Override
            public CommentCenterView onSimpleParse(String json) throws Exception {
                JSONObject jsonObject = new JSONObject(json);
                CommentCenterView result;
                // optString yields an empty string when "view" is missing, and that string still
                // goes to TimedJson.parseBean. Any exception thrown here leaves onSimpleParse,
                // unlike the pending-list parser, which returns null.
                String viewJson = jsonObject.optString("view");
                result = TimedJson.parseBean(viewJson, CommentCenterView.class);
                return result;
            }
        });
        builder.setCallback(callback);
        engine.post(builder);
    }

    /**
     * 获取评论成功接口
     */
    public static RequestBuilder<CommentSucc> buildCommentSuccessRequest(String orderId, String goodsId, String skuId, boolean isSyncCommunitySuccess, boolean isAppend, String commentId) {
        Map<String, Object> form = new HashMap<>();
        form.put("orderId", orderId);
        form.put("goodsId", goodsId);
        form.put("skuId", skuId);
        // Both flags are sent as the strings "true" or "false" rather than as JSON booleans.
        form.put("isSyncCommunitySuccess", String.valueOf(isSyncCommunitySuccess));
        form.put("isAppend", String.valueOf(isAppend));
        form.put("commentId", commentId);
        Map<String, Object> body = new HashMap<>();
        body.put("form", form);
        RequestBuilder<CommentSucc> builder = new RequestBuilder<>();
        // No callback is attached and the builder is not posted here. The caller must add a
        // callback and send it.
        builder.setMethod(ApiHosts.getGatewayHost())
                .setDomain("/gw/comment/success")
                .setBody(body)
                .setParams(null)
                .setContentType("/gw/comment/success")
                .setParser(ResponseParsers.parserOrNewInstance(CommentSucc.class))
                .setUrl("POST");
        return builder;
    }

    /**
     * 获取评论未领取积分总数
     * @param callback 回调
     */
    public static void fetchCommentDouTotal(OrgJsonCallback<CommentDou> callback) {
        // Delegates to requestCommentDou with the unclaimed-total path, so the same credits filter
        // decides what the caller receives.
        requestCommentDou("/gw/credits/receive/getCommentTotalNotReceive", callback);
    }

    /**
     * 获取评论中心列表
     * @param type 类型，1 为待评价
     * @param pageNo 页码
     * @param callback 回调
     */
    public static void requestCommentCenter(QuanotoRequestEngine engine, int type, int pageNo, QuanotoRequestEngine.ResponseCallback<CommentCenterView> callback) {
        // Type 1 goes to requestUncommentList, which sends only the page under a different key and
        // body shape. Every other type, including 0 or a negative value, goes to the center page
        // endpoint.
        if (type == 1) {
            requestUncommentList(engine, type, pageNo, callback);
        } else {
            requestCommentCenterPage(engine, type, pageNo, callback);
        }
    }

    /**
     * 查询评论中心数量
     */
    public static void fetchCommentCenterCount(QuanotoRequestEngine.ResponseCallback<CommentCenterView> callback) {
        // Uses its own QuanotoRequestEngine and sends no body, so the count is not filtered by type or
        // page.
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<CommentCenterView> builder = new RequestBuilder<>();
        builder.setDomain("/gw/comment/center/count");
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setParser(new JsonResponseParser<CommentCenterView>() {
            @Override
            public CommentCenterView onSimpleParse(String json) throws Exception {
                JSONObject jsonObject = new JSONObject(json);
                CommentCenterView result;
                String viewJson = jsonObject.optString("view");
                result = TimedJson.parseBean(viewJson, CommentCenterView.class);
                return result;
            }
        });
        builder.setCallback(callback);
        engine.post(builder);
    }

    /**
     * 获取评论积分
     * @param url 地址
     * @param callback 回调
     */
    public static void requestCommentDou(String url, final OrgJsonCallback<CommentDou> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<CommentDou> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain(url);
        builder.setParser(new JsonBodyParser<CommentDou>() {
            @Override
            public CommentDou onSimpleParse(String json) throws Exception {
                // An empty or null reply body parses to null instead of throwing.
                if (TextUtils.isEmpty(json)) {
                    return null;
                }
                return TimedJson.parseBean(json, CommentDou.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<CommentDou>() {
            @Override
            public void onError(int errorType, String errorMsg, Object tag) {
                // Exceptions thrown by the caller's fail handler are caught and printed, so they
                // never escape onError.
                try {
                    callback.onOrgJsonFail(errorType, errorMsg, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess2(CommentDou data) {
                // Only a reply with retCode 200, a non-null data part and positive credits reaches
                // the caller as data. For example, credits 0 or retCode 500 both arrive as
                // onSuccess(null), so null here means nothing to claim rather than an error.
                if (data != null && data.retCode == 200 &&
                        data.data != null && data.data.credits > 0) {
                    callback.onSuccess(data);
                } else {
                    callback.onSuccess(null);
                }
            }
        });
        engine.post(builder);
    }

    /**
     * 查询评论抽奖信息
     * @param commentId 评论id
     * @param callback 回调
     */
    public static void fetchCommentLottery(String commentId, final Callback2<CommentLotteryPopUpVo> callback) {
        // Each call creates a fresh QuanotoRequestEngine.
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<CommentLotteryPopUpVo> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/comment/v2/lottery");
        builder.setParser(ResponseParsers.parserOrNewInstance(CommentLotteryPopUpVo.class));
        Map<String, Object> postParam = new HashMap<>();
        // Unlike the center requests, this body is flat with no "form" wrapper, and it always
        // carries the true version flag below.
        postParam.put("commentId", commentId);
        postParam.put("isAppVersionEqualToOrGreaterThen4_3", true);
        builder.setBody(postParam);
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<CommentLotteryPopUpVo>() {
            @Override
            public void onError(int errorType, String errorMsg, Object tag) {
                // A null callback is allowed; the result or error is then dropped.
                if (null != callback) {
                    callback.onFail(errorType, errorMsg);
                }
            }

            @Override
            public void onSuccess2(CommentLotteryPopUpVo data) {
                if (null != callback) {
                    callback.onSuccess(data);
                }
            }
        });
        engine.post(builder);
    }

    /**
     * 请求待评价列表
     */
    public static void requestUncommentList(QuanotoRequestEngine engine, int type, int pageNo, QuanotoRequestEngine.ResponseCallback<CommentCenterView> callback) {
        // The type argument is not sent. Only the page number goes out, under "page" inside a map
        // keyed "unCommentListForm".
        Map<String, Object> form = new HashMap<>();
        form.put("page", pageNo);
        RequestBuilder<CommentCenterView> builder = new RequestBuilder<>();
        Map<String, Object> body = new HashMap<>();
        body.put("unCommentListForm", form);
        builder.setDomain("/gw/comment/center/uncommentList");
        builder.setContentType("comment_request_tag");
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setBody(body);
        builder.setParser(new JsonResponseParser<CommentCenterView>() {
            @Override
            public CommentCenterView onSimpleParse(String json) throws Exception {
                // Any JSON or bean parse failure is swallowed here and yields a null result rather
                // than an exception.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    CommentCenterView result;
                    String viewJson = jsonObject.optString("view");
                    result = TimedJson.parseBean(viewJson, CommentCenterView.class);
                    return result;
                } catch (Exception e) {
                    return null;
                }
            }
        });
        builder.setCallback(callback);
        engine.post(builder);
    }
}
