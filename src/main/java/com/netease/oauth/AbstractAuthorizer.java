/*
 * Base for the channel authorizers: it holds one channel's config and an optional Handler, and
 * turns each AuthResult into a Handler message. The message has what set to MESSAGE_WHAT, arg1 set
 * to the config's channel code and obj set to the result. Subclasses read the key, secret and
 * scope through getters that tolerate a null config, and get a Context from the URSOauth
 * singleton. The lifecycle hooks do nothing here.
 */
package com.netease.oauth;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.expose.Authorizer;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 抽象授权器
 */
public abstract class AbstractAuthorizer<A, T extends AuthConfig> implements Authorizer {
    /**
     * Every result message carries this same tag; a receiver tells the channels apart by arg1.
     */
    static final int MESSAGE_WHAT = 0xff;

    private T authConfig;

    private Handler mHandler;

    static {
        ReportUtil.addClassCallTime(-768841899);
        ReportUtil.addClassCallTime(-1105887254);
    }

    public AbstractAuthorizer(T authConfig, Handler handler) {
        this.authConfig = authConfig;
        this.mHandler = handler;
    }

    @Override
    public T getAuthConfig() {
        return authConfig;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 将授权结果通过handler发送出去
     *
     * @param result 授权结果
     */
    @Override
    public void sendResult(AuthResult result) {
        // With no Handler the result is dropped without notice. The config must be non-null here
        // or this throws NullPointerException, whereas the getters below return null for a null
        // config.
        if (mHandler != null) {
            mHandler.obtainMessage(MESSAGE_WHAT, getAuthConfig().getAuthChannel().code, 0, result).sendToTarget();
        }
    }

    @Override
    public void logout() {

    }

    @Override
    public void release() {
    }

    protected String getAppKey() {
        return authConfig == null ? null : authConfig.getAppKey();
    }

    protected String getAppSecret() {
        return authConfig == null ? null : authConfig.getAppSecrect();
    }

    protected String getScope() {
        return authConfig == null ? null : authConfig.getScope();
    }

    /**
     * The method's own T shadows the class's T, so the caller's assignment picks the target type;
     * because of erasure, a wrong choice fails where the result is used.
     */
    protected <T extends AuthConfig> T cast() {
        try {
            return (T) authConfig;
        } catch (ClassCastException e) {
            throw e;
        }
    }

    protected Context getContext() {
        return URSOauth.obtain().getContext();
    }
}
