package shared.app.modules.weex.router;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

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
}
