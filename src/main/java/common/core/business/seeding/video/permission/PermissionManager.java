/*
 * Sends one GET to the community host for the user's publish permissions, parses the body with
 * fastjson into ArticlePermissions, and forwards the outcome to the caller's callback. A null
 * callback still sends the request; its result is just dropped.
 */
package common.core.business.seeding.video.permission;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.video.model.ArticlePermissions;

/**
 * Asks the community server for the user's publish permissions (video limits among them).
 */
public final class PermissionManager {

    private PermissionManager() {
    }

    public static void requestPermissions(final RequestCallbacks.RequestCallback2<ArticlePermissions> callback) {
        RequestBuilder<ArticlePermissions> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getCommunityHost()).setUrl("/api/article/permissions");
        // The whole response text is mapped onto ArticlePermissions by its field names.
        builder.setParser(new JsonResponseParser<ArticlePermissions>() {
            @Override
            public ArticlePermissions onSimpleParse(String json) throws Exception {
                return JSON.parseObject(json, ArticlePermissions.class);
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<ArticlePermissions>() {
            @Override
            public void onSuccess2(ArticlePermissions response) {
                // The parsed object is handed on unchanged.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String msg, Object response) {
                // Only the code and message reach the caller; the error's response object is not
                // passed on.
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
        new QuanotoRequestEngine().get(builder);
    }
}
