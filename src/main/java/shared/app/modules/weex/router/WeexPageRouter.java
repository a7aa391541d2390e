package shared.app.modules.weex.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.core.center.router.RouterRequest;

import net.melsatia.ContextJsonCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** How a Weex page's values travel between native pages. */
public final class WeexPageRouter {

    private WeexPageRouter() {
    }

    /** A JSON value as an intent extra: objects as maps, arrays as lists, the rest as they are or as text. */
    public static Serializable convert(Object value) {
        if (value instanceof JSONObject) {
            return new HashMap<>((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new ArrayList<>((JSONArray) value);
        }
        if (value == null || value instanceof Serializable) {
            return (Serializable) value;
        }
        return value.toString();
    }

    /** A page's values as the route's extras, each converted as {@link #convert} does; null puts nothing. */
    public static RouterRequest putParams(RouterRequest request, Map<String, Object> params) {
        if (params != null) {
            Bundle extras = request.getExtras();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                extras.putSerializable(entry.getKey(), convert(entry.getValue()));
            }
        }
        return request;
    }

    /**
     * Opens the route with the page's values; with a callback the opened page's result answers it
     * (request code 1001, the Weex bridge's call id -1), without one it is a plain start.
     */
    public static boolean startPage(Context context, JSONObject params, ContextJsonCallback callback, RouterRequest request) {
        putParams(request, params);
        if (callback != null) {
            return request.startForResult(1001, new ResultCallback(context, -1, callback));
        }
        return request.start();
    }

    /** Answers the calling page with the opened page's result: its extras and "resultCode". */
    public static class ResultCallback implements ActivityResultCallback {
        private final Context context;
        private final int callbackId;
        private final ContextJsonCallback callback;

        public ResultCallback(Context context, int callbackId, ContextJsonCallback callback) {
            this.context = context;
            this.callbackId = callbackId;
            this.callback = callback;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            JSONObject result = new JSONObject();
            Bundle extras = data != null ? data.getExtras() : null;
            if (extras != null) {
                for (String key : extras.keySet()) {
                    result.put(key, extras.get(key));
                }
            }
            result.put("resultCode", resultCode);
            callback.onCallback(context, callbackId, result);
        }
    }
}
