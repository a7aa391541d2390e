/*
 * Answers the H5 getGuardianToken call. The params are parsed into a ParamModel, and the timeout
 * is capped. Unless MobSecConfig is disabled, a token is fetched from watchman: getToken when
 * interactive is 1 and a business ID is given, or getNdInfo when interactive is 0. The reply
 * always carries result, token and a wua token, and result is true only when the token is
 * non-blank.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import app.startup.SecurityHelper;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.net.mobsec.MobSecConfig;
import com.netease.mobsec.rjsb.watchman;

import java.io.Serializable;

public class GetGuardianTokenObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "getGuardianToken";
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        String token = null;
        ParamModel paramModel = null;
        // With null params the token stays null, so the reply has result false.
        if (params != null) {
            paramModel = new ParamModel();
            try {
                // If parsing throws, the fresh ParamModel keeps its defaults of interactive -1 and
                // timeout -1, which match neither branch below and yield no token.
                paramModel = JSON.parseObject(params.toJSONString(), ParamModel.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Caps the wait at 2000 ms; for example, a timeout of 5000 becomes 2000, while 0 or
            // negative values pass through and select the overloads without a timeout.
            if (paramModel.getTimeout() > 2000) {
                paramModel.setTimeout(2000);
            }

            if (!MobSecConfig.getInstance().disabled) {
                // interactive 1 without a non-blank businessID, or any value other than 0 or 1,
                // leaves the token null.
                if (paramModel.getInteractive() == 1 && StringUtils.isNotBlank(paramModel.getBusinessID())) {
                    if (paramModel.getTimeout() <= 0) {
                        token = watchman.getToken(paramModel.getBusinessID());
                    } else {
                        token = watchman.getToken(paramModel.getBusinessID(), paramModel.getTimeout());
                    }
                } else if (paramModel.getInteractive() == 0) {
                    if (paramModel.getTimeout() <= 0) {
                        token = watchman.getNdInfo();
                    } else {
                        token = watchman.getNdInfo(paramModel.getTimeout());
                    }
                }
            }
        }

        final JSONObject resultParams = new JSONObject();
        if (StringUtils.isNotBlank(token)) {
            resultParams.put("result", true);
        } else {
            resultParams.put("result", false);
        }
        resultParams.put("token", token);
        // The wua token is added on every path, even when no guardian token was obtained.
        resultParams.put("wua", SecurityHelper.getWuaToken(""));
        // The callback is used without a null check here, so callers must supply one.
        callback.onCallback(context, callbackId, resultParams);
    }

    /**
     * Target type for fastjson binding of the H5 params: the keys interactive, businessID and
     * timeout map through the setters, and the -1 defaults mark fields the page did not send.
     */
    public static final class ParamModel implements Serializable {

        private static final long serialVersionUID = -1657509767916272133L;

        private int interactive = -1;
        private String businessID;
        private int timeout = -1;

        public final int getInteractive() {
            return interactive;
        }

        public final void setInteractive(int interactive) {
            this.interactive = interactive;
        }

        public final String getBusinessID() {
            return businessID;
        }

        public final void setBusinessID(String businessID) {
            this.businessID = businessID;
        }

        public final int getTimeout() {
            return timeout;
        }

        public final void setTimeout(int timeout) {
            this.timeout = timeout;
        }
    }

}
