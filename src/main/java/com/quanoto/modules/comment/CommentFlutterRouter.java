/*
 * Opens the comment detail page through the app router, passing the comment id inside a
 * JSON-encoded parameter map.
 */
package com.quanoto.modules.comment;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import router.RouterInitializer;

import java.util.HashMap;
import java.util.Map;

public class CommentFlutterRouter {
    public static void openCommentDetail(Context context, String commentId,
            int fromType) {
        // A null context or an empty id means no navigation happens.
        if (context == null || TextUtils.isEmpty(commentId)) {
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("commentId", commentId);
        // The map is sent as a JSON string such as {"commentId":"42"} under the extra key the page
        // reads.
        RouterInitializer.createRouter(context).setPageName("productCommentDetailFlutterPage")
                .putExtra("flutterRouterParamsJsonMap",
                        JSON.toJSONString(paramsMap, SerializerFeature.DisableCircularReferenceDetect)).start();
    }
}
