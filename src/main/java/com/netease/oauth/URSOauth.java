/*
 * Central registry for third-party login, registered with URSdk under the name "urs-oauth" and
 * fetched back through obtain. setup builds one authorizer per AuthConfig and stores it under its
 * channel code. authorize throttles repeat requests per channel, keeps the caller's callback
 * softly, and starts the channel's authorizer. Authorizers report to one handler on the main
 * looper. That handler clears the channel's throttle time and callback, then passes the access
 * token to URSdk for exchange. Activity results must be forwarded in so that SDK-based channels
 * can finish.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.URSdkCapability;
import com.netease.loginapi.URSdkEnv;
import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.netease.loginapi.util.Trace;
import com.netease.oauth.expose.AlipayAuthConfig;
import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.expose.AuthConfig.AuthChannel;
import com.netease.oauth.expose.Authorizer;
import com.netease.oauth.expose.QQAuthConfig;
import com.netease.oauth.expose.SinaWeiboAuthConfig;
import com.netease.oauth.expose.WXAuthConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

/**
 * @description: 第三方登录模块
 */
public class URSOauth implements URSdkCapability, MethodReserved, IAuth {

    static {
        ReportUtil.addClassCallTime(-885212373);
        ReportUtil.addClassCallTime(-827638103);
        ReportUtil.addClassCallTime(179482440);
        ReportUtil.addClassCallTime(764049799);
    }

    /**
     * The instance is registered with URSdk before any authorizer is built, because WXAuthorizer
     * reaches it through obtain. A second config for the same channel replaces the first, and an
     * unsupported channel throws from support.
     */
    public static void setup(AuthConfig... config) {
        URSOauth oauth = new URSOauth();
        URSdk.setup(oauth);
        for (AuthConfig ref : config) {
            oauth.support(ref);
        }
    }

    private static final String NAME = "urs-oauth";

    /**
     * 同一渠道两次授权请求的最小间隔（毫秒）
     */
    private static long CONFIG_MIN_REQ_INTERVAL = TimeUnit.SECONDS.toMillis(3);
    /**
     * The interval is static, so it applies to every channel and to each authorize call made after
     * it is set.
     */
    public static void setMinCallInterval(long ms) {
        CONFIG_MIN_REQ_INTERVAL = ms;
    }

    public static URSOauth obtain() {
        return (URSOauth) URSdk.getCapability(NAME);
    }

    private final SparseArray<Authorizer> mAuthroizers = new SparseArray<>();
    /**
     * Callbacks are keyed by the same channel code as the authorizers, so a new request on a
     * channel replaces any callback still waiting there.
     */
    private final SparseArray<AuthCallbackRef> mAuthCallbacks = new SparseArray<>();

    private Context mAppContext;
    private AuthChannel mUsingChannel;

    private Handler mResultHandler;

    /**
     * Holds the time of the last accepted request per channel code. It is cleared when that
     * channel's result is handled, so a finished authorization unblocks the next one at once.
     */
    private static final SparseArray<Long> sTimes = new SparseArray<>();

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Object get() {
        return this;
    }

    @Override
    public void release() throws URSdkCapability.URSCapabilityException {
        // Queued messages with what 0xff are dropped before the authorizers are released. The
        // registry is then emptied, so later authorize calls throw until setup runs again.
        mResultHandler.removeMessages(0xff);
        final int cnt = mAuthroizers.size();
        for (int i = 0; i < cnt; i++) {
            final Authorizer authorizer = mAuthroizers.valueAt(i);
            authorizer.release();
        }
        mAuthroizers.clear();
    }

    @Override
    public String[] requirePermissions() {
        return new String[0];
    }

    @Override
    public String requiredMinSdkVersion() {
        return "2.1.7";
    }

    /**
     * The cast is unchecked: asking for the wrong subtype fails with ClassCastException at the
     * caller, and an unregistered channel gives null.
     */
    public <T extends Authorizer> T getAuthorizer(AuthChannel channel) {
        return (T) mAuthroizers.get(channel.code);
    }

    public <T extends AuthConfig> T getAuthConfig(AuthChannel channel) {
        final Authorizer a = getAuthorizer(channel);
        return a == null? null : (T) a.getAuthConfig();
    }

    public Context getContext() {
        return mAppContext;
    }

    private URSOauth() {
        // Results are handled on the main thread whichever thread sends them, because the handler
        // is bound to the main looper.
        mResultHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mUsingChannel = null;   //标示第三方授权结束
                final int code = msg.arg1;
                final AuthResult result = (AuthResult) msg.obj;
                // arg1 is used as the channel code. Its throttle time and callback are removed
                // before dispatch, so a new request on that channel is accepted immediately.
                sTimes.remove(code);
                AuthCallbackRef ref = mAuthCallbacks.get(code);
                // The soft reference may already be cleared, in which case the result is dropped
                // without notifying anyone.
                final URSAPICallback callableProxy = ref == null? null : ref.get();
                mAuthCallbacks.remove(code);

                Trace.p(URSOauth.class, "3rd auth done");

                if (callableProxy != null) {
                    AuthAccessToken accessToken = result.getAuthAccessToken();
                    URSdk.attach(callableProxy).exchangeOAuthToken(code, accessToken);
                }
                return true;
            }
        });
    }

    private URSOauth support(AuthConfig ref) {
        Authorizer authroizer;
        switch (ref.getAuthChannel()) {
            case SINAWEIBO:
                authroizer = new SineWBAuthorizer((SinaWeiboAuthConfig) ref, mResultHandler);
                break;
            // Both QQ variants share the QQ authorizer type, and both Alipay variants share the
            // Alipay one, but each instance is stored under its own channel code.
            case QQ_UNIONID: case QQ:
                authroizer = new QQAuthorizer((QQAuthConfig) ref, mResultHandler);
                break;
            case WEIXIN:
                authroizer = new WXAuthorizer((WXAuthConfig) ref, mResultHandler);
                break;
            case ALIPAY_V2: case ALIPAY:
                authroizer = new AlipayAuthorizer((AlipayAuthConfig) ref, mResultHandler);
                break;
            default:
                throw new UnsupportedOperationException("暂不支持该三方授权");
        }
        mAuthroizers.put(ref.getAuthChannel().code, authroizer);
        return this;
    }

    @Override
    public void setup(URSdkEnv env) {
        mAppContext = env.getContext();
    }

    @Override
    public void authorize(Activity activity, AuthChannel channel, URSAPICallback callback, String... extra) {
        Authorizer authroizer = mAuthroizers.get(channel.code);
        if (authroizer == null) {
            throw new UnsupportedOperationException(channel + "未找到或未注册");
        }

        // A channel with no stored time defaults to 0. Example with the 3000 ms default: last
        // start at 10000 and a call at 12000 gives t = 2000, so the request is dropped with only a
        // trace and the callback is never called. A call at 13500 gives 3500 and proceeds.
        final long t = SystemClock.elapsedRealtime() - sTimes.get(channel.code, 0L);
        if (t > CONFIG_MIN_REQ_INTERVAL) {
            sTimes.put(channel.code, SystemClock.elapsedRealtime());
            // The time and callback are stored before the authorizer runs, so they stay in place
            // even if authorize throws.
            mAuthCallbacks.put(channel.code, new AuthCallbackRef(callback));
            authroizer.authorize(activity, extra);
            mUsingChannel = channel;
        } else {
            Trace.p(URSOauth.class, "Auth too offen");
        }
    }

    @Override
    @Deprecated
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With a channel in progress, only that authorizer gets the result; otherwise every
        // registered authorizer receives it. The channel is cleared afterwards in both cases.
        if (mUsingChannel != null) {
            Trace.p(URSOauth.class, "On %s auth activity result", mUsingChannel);
            onActivityResult(mUsingChannel, requestCode, resultCode, data);
        } else {
            // 无正在进行的渠道时，将结果分发给所有授权器
            final int cnt = mAuthroizers.size();
            for (int i = 0; i < cnt; i++) {
                final Authorizer a = mAuthroizers.valueAt(i);
                a.onActivityResult(requestCode, resultCode, data);
            }
        }
        mUsingChannel = null;
    }

    @Override
    public void onActivityResult(AuthChannel channel, int requestCode, int resultCode, Intent data) {
        final Authorizer a = mAuthroizers.get(channel.code);
        if (a != null) {
            a.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void logout() {
        for (int i = 0, len = mAuthroizers.size(); i < len; i++) {
            Authorizer a = mAuthroizers.valueAt(i);
            // The null check skips empty slots while each registered authorizer is logged out in
            // turn.
            if (a != null) a.logout();
        }
    }

    @Override
    public void logout(AuthChannel channel) {
        Authorizer a = mAuthroizers.get(channel.code);
        if (a != null) a.logout();
    }

    /**
     * Soft reference wrapper, so holding a callback in the pending map does not by itself stop it
     * from being collected under memory pressure.
     */
    private static final class AuthCallbackRef extends SoftReference<URSAPICallback> {
        static {
            ReportUtil.addClassCallTime(-285564632);
        }

        public AuthCallbackRef(URSAPICallback referent) {
            super(referent);
        }

        public AuthCallbackRef(URSAPICallback referent, ReferenceQueue<? super URSAPICallback> q) {
            super(referent, q);
        }
    }
}
