// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/** A bridge call's answer: {"ret": ..., key: value ...} as JSON text. */
public class WVResult {

    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String PARAM_ERR = "HY_PARAM_ERR";
    public static final String NO_METHOD = "HY_NO_HANDLER";
    public static final String NO_PERMISSION = "HY_NO_PERMISSION";

    /** The answer to a call whose parameters are wrong. */
    public static final WVResult RET_PARAM_ERR = new WVResult(PARAM_ERR);

    private final JSONObject json = new JSONObject();

    private boolean success;

    public WVResult() {
    }

    public WVResult(String ret) {
        setResult(ret);
    }

    public void setSuccess() {
        setResult(SUCCESS);
    }

    public void setResult(String ret) {
        success = SUCCESS.equals(ret);
        put("ret", ret);
    }

    public boolean isSuccess() {
        return success;
    }

    public void addData(String key, Object value) {
        put(key, value);
    }

    public void addData(String key, String value) {
        put(key, value);
    }

    public void setData(JSONObject data) {
        if (data == null) {
            return;
        }
        java.util.Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            put(k, data.opt(k));
        }
    }

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public String toJsonString() {
        return json.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
