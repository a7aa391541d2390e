// Stand-in for the fastjson library's com.alibaba.fastjson.JSONException, written from the callers.
// The stand-in hands JSON text on to Gson (JsonReader / JsonWriter); nothing here is fastjson code.
package com.alibaba.fastjson;

/** Thrown for text that is not valid JSON and for values that cannot be converted. */
public class JSONException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public JSONException() {
        super();
    }

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
