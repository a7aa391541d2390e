/*
 * Cancels a goods like in two steps. A gateway request first asks whether a second confirmation is
 * needed. Only when the answer is false is the Flutter side told to unlike, without its own
 * confirm alert. The request's parser turns the JSON body into a Boolean, and the callback turns a
 * null parse into a failure, so cancelLike gets either a definite answer or an error.
 */
package goods.like;

import com.alibaba.fastjson.JSON;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.bridge_plugin.MethodResultCallback;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import app.log.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeActions {

    /**
     * Sends isDoLike 0 and withoutSelfCreatConfirmAlert true. All three result callbacks are
     * empty, so the outcome is never observed.
     */
    public static void notifyFlutterCancelLike(long goodsId) {
        Map<String, Object> dic = new HashMap<>();
        dic.put("goodsId", goodsId);
        dic.put("isDoLike", 0);
        dic.put("withoutSelfCreatConfirmAlert", true);
        BridgePlugin.callFlutter("callFlutterLIKEGoodsLike", JSON.toJSONString(dic), new MethodResultCallback() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorUserObject) {
            }

            @Override
            public void notImplemented() {
            }
        });
    }

    /**
     * The goods id is nested under contentGoodsConfirmParams in the POST body. The callback gets
     * the result flag or a failure code and message.
     */
    public static void checkUnlikeConfirm(long goodsId, final CallbackHolder.Callback2<Boolean> callback) {
        RequestBuilder<Boolean> builder = new RequestBuilder<>();
        Map<String, Object> body = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsId);
        body.put("contentGoodsConfirmParams", params);
        builder.setHost(ApiHosts.getGatewayHost());
        builder.setPath("/gw/unlike/confirm");
        builder.setBody(body);
        builder.setParser(new JsonResponseParser<Boolean>() {
            @Override
            public Boolean onSimpleParse(String response) throws Exception {
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing or non-boolean result field gives false, not an error.
                    return json.optBoolean("result", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Null marks unparsable JSON, which onSuccess2 reports as code -1, "parseError".
                return null;
            }
        });
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<Boolean>() {
            @Override
            public void onSuccess2(Boolean result) {
                // Null is routed to onFail, so callers of onSuccess always get a non-null value.
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFail(-1, "parseError");
                }
            }

            @Override
            public void onError(int code, String message, Object response) {
                callback.onFail(code, message);
            }
        });
        new QuanotoRequestEngine().post(builder);
    }

    public static void cancelLike(long goodsId) {
        // 二次确认校验
        checkUnlikeConfirm(goodsId, new CallbackHolder.Callback2<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                KLog.info("like", "nativeCancelLike", "success");
                // A true result ends the flow here with nothing sent to Flutter; the success is
                // logged either way.
                if (!result) {
                    // 不必触发二次确认则直接调用Flutter取消收藏接口
                    notifyFlutterCancelLike(goodsId);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                KLog.info("like", "nativeCancelLike", "error, code=" + errorCode + ",msg=" + errorMessage);
            }
        });
    }
}
