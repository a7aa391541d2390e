// Stand-in for part of the Ariver mini-app engine API (com.alibaba.ariver). Plain types only:
// no mini-app runs in this build.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {

    public static final BridgeResponse SUCCESS = new BridgeResponse(null);
    public static final Error UNKNOWN_ERROR = new Error(1, "unknown error");
    public static final Error INVALID_PARAM = new Error(2, "invalid parameter");
    public static final Error NOT_FOUND = new Error(3, "not found");
    public static final Error FORBIDDEN_ERROR = new Error(4, "forbidden");

    private final JSONObject json;

    public BridgeResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject get() {
        if (json != null) {
            return json;
        }
        JSONObject o = new JSONObject();
        o.put("success", true);
        return o;
    }

    public static Error newError(int code, String message) {
        return new Error(code, message);
    }

    public static class Error extends BridgeResponse {
        private final int errorCode;
        private final String errorMessage;
        private final JSONObject data = new JSONObject();

        public Error(int errorCode, String errorMessage) {
            super(null);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            data.put("error", errorCode);
            data.put("errorMessage", errorMessage);
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        /** The answer's data, one object: what a caller adds to it goes out with the answer. */
        @Override
        public JSONObject get() {
            return data;
        }
    }

    public static class NamedValue extends BridgeResponse {
        public NamedValue(String name, Object value) {
            super(one(name, value));
        }

        private static JSONObject one(String name, Object value) {
            JSONObject o = new JSONObject();
            o.put(name, value);
            return o;
        }
    }
}
