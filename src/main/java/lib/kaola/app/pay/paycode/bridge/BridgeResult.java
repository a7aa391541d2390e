package lib.kaola.app.pay.paycode.bridge;

import com.alibaba.fastjson.JSONObject;

/** What the pay-code page is answered: {"code": 0 for success or a negative code, "msg", "data"}. */
public class BridgeResult {

    public static class Builder {

        public static JSONObject build(int code, String msg, Object data) {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("msg", msg);
            json.put("data", data);
            return json;
        }
    }
}
