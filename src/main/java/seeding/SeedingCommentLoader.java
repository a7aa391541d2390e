/*
 * Requests comment and reply pages from the community host and turns each response body into a
 * SeedingCommentPage handed to a SafeCallback. loadComments keeps one params object per loader
 * across calls, and its parser writes the response's paging context back into it, so successive
 * calls walk through pages until a reset starts over. A loading flag is set at the start of
 * loadComments and cleared in both response callbacks, and it drops overlapping comment requests.
 * loadReplies builds fresh params on every call and takes its paging context from the caller, so
 * it neither shares that state nor checks the flag.
 */
package seeding;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.comment.SeedingCommentUtils;
import com.quanoto.modules.seeding.comment.model.SeedingCommentPage;
import com.quanoto.modules.seeding.comment.model.SeedingCommentPageContext;
import com.quanoto.modules.seeding.comment.model.SeedingCommentTargetEntity;

import app.util.PreferenceUtils;
import app.util.StringHelper;

import java.util.concurrent.ConcurrentHashMap;

public class SeedingCommentLoader {

    /**
     * Preference key under which clearUserInfo stores null.
     */
    public static final String SP_SEEDING_USER_INFO = "sp_seeding_user_info";

    public static final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    public static final String baseUrl = ApiHosts.getCommunityHost();
    public JSONObject params = new JSONObject();
    /**
     * True while a loadComments request is outstanding; only loadComments reads it, and setLoading
     * clears it.
     */
    public boolean loading;

    public static void clearUserInfo() {
        PreferenceUtils.putString(SP_SEEDING_USER_INFO, null);
    }

    public void loadComments(final boolean reset, int entityType, String targetId,
                             final CallbackHolder.SafeCallback<SeedingCommentPage> callback) {
        // A call made while a request is in flight returns here without touching the callback, so
        // the caller gets neither onSuccess nor onFail for it.
        if (this.loading) return;
        this.loading = true;

        // Reset also discards the stored context, so the request asks for the first page. Without
        // reset, the previous response's context is sent again with the new id and type.
        if (reset) params = new JSONObject();
        params.put("id", targetId);
        params.put("type", entityType);

        RequestBuilder<SeedingCommentPage> builder = new RequestBuilder<>();
        builder.setMethod(baseUrl)
                .setDomain("/api/comment/feed")
                .setParams(null)
                .setBody(params);
        builder.setParser(new JsonResponseParser<SeedingCommentPage>() {
            @Override
            public SeedingCommentPage onSimpleParse(String body) throws Exception {
                if (StringHelper.isEmptyChars(body)) {
                    return null;
                }
                // Keep the paging context for the next request
                JSONObject context = JSON.parseObject(body).getJSONObject("context");
                // The anonymous parser writes through getParams to reach the loader's field; the
                // next non-reset call sends this context.
                getParams(SeedingCommentLoader.this).put("context", context);
                return SeedingCommentUtils.INSTANCE.parseCommentWithDefaultParams(body, reset);
            }
        });

        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SeedingCommentPage>() {
            @Override
            public void onError(int code, String message, Object extra) {
                // The flag is cleared before the callback runs, so a caller can start the next
                // load from inside onFail or onSuccess.
                setLoading(SeedingCommentLoader.this, false);
                callback.onFail(code, message);
            }

            @Override
            public void onSuccess2(SeedingCommentPage seedingCommentPage) {
                setLoading(SeedingCommentLoader.this, false);
                callback.onSuccess(seedingCommentPage);
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    public void loadReplies(int type, String targetId, final String rootId, final SeedingCommentTargetEntity target,
                            SeedingCommentPageContext context, final CallbackHolder.SafeCallback<SeedingCommentPage> callback) {
        // A local params object shadows the field, so reply paging never alters the comment feed's
        // stored context.
        JSONObject params = new JSONObject();
        params.put("id", targetId);
        params.put("type", type);
        params.put("rootId", rootId);
        params.put("context", context);

        RequestBuilder<SeedingCommentPage> builder = new RequestBuilder<>();
        builder.setMethod(baseUrl)
                .setDomain("/api/comment/reply/feed")
                .setParams(null)
                .setBody(params);
        builder.setParser(new JsonResponseParser<SeedingCommentPage>() {
            @Override
            public SeedingCommentPage onSimpleParse(String body) throws Exception {
                if (StringHelper.isEmptyChars(body)) {
                    return null;
                }
                return SeedingCommentUtils.INSTANCE.parseReplyPage(rootId, target, body);
            }
        });

        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<SeedingCommentPage>() {
            @Override
            public void onError(int code, String message, Object extra) {
                callback.onFail(code, message);
            }

            @Override
            public void onSuccess2(SeedingCommentPage seedingCommentPage) {
                callback.onSuccess(seedingCommentPage);
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * Static accessors let the anonymous parser and callback in loadComments read params and
     * change loading on a given loader; setLoading returns the value it stored.
     */
    public static JSONObject getParams(SeedingCommentLoader loader) {
        return loader.params;
    }

    public static boolean setLoading(SeedingCommentLoader loader, boolean loading) {
        loader.loading = loading;
        return loading;
    }
}
