/*
 * Answers "getGuardianToken" with a JSON object holding "result", "token", and the security body
 * data under "wua". Incoming params are parsed into ParamModel, which falls back to a default
 * model when parsing throws, and the timeout is capped.
 */
package com.quanoto.modules.jsbridge.event;

import app.startup.SecurityHelper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.StringHelper;

import java.io.Serializable;

import net.melsatia.ContextJsonCallback;

/**
 * js获取token
 */
public class JsObserverGetGuardianToken implements JsObserver {
    @Override
    public String getJsMethod() {
        return "getGuardianToken";
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        if (params != null) {
            ParamModel paramModel = new ParamModel();
            try {
                // If parsing throws, paramModel keeps the default built above, with interactive
                // and timeout both at -1.
                paramModel = JSON.parseObject(params.toJSONString(), ParamModel.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            // Timeouts above 2000 are lowered to 2000; for example, 5000 becomes 2000. A value of
            // -1, and any value up to 2000, stays as it is.
            if (paramModel.getTimeout() > 2000) {
                paramModel.setTimeout(2000);
            }
        }
        final JSONObject object = new JSONObject();
        object.put("result", StringHelper.isNotEmpty(null) ? Boolean.TRUE : Boolean.FALSE);
        object.put("token", null);
        object.put("wua", SecurityHelper.getSecurityBodyData());
        // callback must not be null, because it is called without a check.
        callback.onCallback(context, callbackId, object);
    }

    /**
     * Bean target for fastjson parsing. A value of -1 in interactive or timeout means the params
     * did not set that field.
     */
    public static final class ParamModel implements Serializable {
        private static final long serialVersionUID = -1657509767916272133L;
        private String businessID;
        private int interactive = -1;
        private int timeout = -1;

        public ParamModel() {
        }

        public String getBusinessID() {
            return this.businessID;
        }

        public int getInteractive() {
            return this.interactive;
        }

        public int getTimeout() {
            return this.timeout;
        }

        public void setBusinessID(String businessID) {
            this.businessID = businessID;
        }

        public void setInteractive(int interactive) {
            this.interactive = interactive;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }
    }
}
