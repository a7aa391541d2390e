/*
 * A process-wide holder that forwards every session call to the SessionCallback passed to init.
 * init must run before getInstance, which throws IllegalStateException otherwise.
 */
package com.taobao.databoard.session;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SessionUtil {
    /**
     * volatile lets the double-checked init publish a fully built instance to other threads.
     */
    private volatile static SessionUtil instance = null;
    private SessionCallback sessionCallback;

    static {
        ReportUtil.addClassCallTime(-107831495);
    }

    private SessionUtil(SessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    /*
    初始化session回调接口
     */
    public static void init(SessionCallback sessionCallback){
        // Only the first init takes effect; later calls, even with a different callback, leave the
        // first callback in place.
        if (instance == null) {
            synchronized (SessionUtil.class) {
                if (instance == null) {
                    instance = new SessionUtil(sessionCallback);
                }
            }
        }
    }

    public static SessionUtil getInstance(){
        if (instance == null) {
            throw new IllegalStateException("SessionUtil must be init before get instance.");
         }
        return instance;
    }

    public String getUid() {
        return sessionCallback.getUid();
    }

    public String getAccessToken() {
        return sessionCallback.getAccessToken();
    }

    public void startLoginActivity(Context context) {
        sessionCallback.startLoginActivity(context);
    }

    public void logout() {
        sessionCallback.logout();
    }

    public void refreshToken(boolean flag) {
        sessionCallback.refreshToken(flag);
    }
}
