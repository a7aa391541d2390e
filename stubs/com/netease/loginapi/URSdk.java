// Stand-in for the NetEase URS account SDK facade (com.netease.loginapi). There is no account
// server: every request answers with an error through its callback.
package com.netease.loginapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class URSdk {

    public static final int ERROR_TYPE_UNAVAILABLE = -1;

    private static volatile Context sContext;
    private static final Map<String, URSdkCapability> CAPABILITIES = new ConcurrentHashMap<>();

    private URSdk() {
    }

    public static void createAPI(Context context, String product, String serverPublicKey, String clientPrivateKey) {
        sContext = context == null ? null : context.getApplicationContext();
        NEConfig.init(product, serverPublicKey, clientPrivateKey);
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setup(URSdkCapability capability) {
        if (capability == null) {
            return;
        }
        CAPABILITIES.put(capability.getName(), capability);
        capability.setup(new URSdkEnv(sContext, NEConfig.getProduct()));
    }

    public static Object getCapability(String name) {
        return name == null ? null : CAPABILITIES.get(name);
    }

    public static Builder customize(URSAPICallback callback) {
        return new Builder(callback);
    }

    public static Api attach(URSAPICallback callback) {
        return new Builder(callback).build();
    }

    public static class Builder {
        private final URSAPICallback callback;
        private Object tag;

        Builder(URSAPICallback callback) {
            this.callback = callback;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Api build() {
            return new Api(callback, tag);
        }
    }

    /** The requests; each answers on the main thread with an error. */
    public static class Api {
        private final URSAPICallback callback;
        private final Object tag;

        Api(URSAPICallback callback, Object tag) {
            this.callback = callback;
            this.tag = tag;
        }

        public void requestURSLogin(String account, String password) {
            fail(URSAPI.LOGIN);
        }

        public void requestURSLogin(String account, String password, LoginOptions options) {
            fail(URSAPI.LOGIN);
        }

        public void requestCheckToken() {
            fail(URSAPI.CHECK_TOKEN);
        }

        public void exchangeOAuthToken(int channel, Object accessToken) {
            fail(URSAPI.EXCHANGE_OAUTH_TOKEN);
        }

        public void requestSmsCode(String mobile) {
            fail(URSAPI.AQUIRE_SMS_CODE);
        }

        public void verifySmsCode(String mobile, String code) {
            fail(URSAPI.VERTIFY_SMS_CODE);
        }

        public void requestRegisterSmsCode(String mobile) {
            fail(URSAPI.AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER);
        }

        public void registerByMobile(String mobile, String password, String code) {
            fail(URSAPI.MOBILE_REGISTER);
        }

        private void fail(final URSAPI api) {
            if (callback == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(api, ERROR_TYPE_UNAVAILABLE, ERROR_TYPE_UNAVAILABLE,
                            "account service unavailable (stand-in)", tag);
                }
            });
        }
    }
}
