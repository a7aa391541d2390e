/*
 * No-op KLNetInterface. The user and account getters and appendAccountCookie return null,
 * isUrlSecurity returns false, and the void methods do nothing. DEFAULT is a shared instance
 * created in the static initializer.
 */
package com.quanoto.net;

import com.taobao.codetrack.sdk.util.ReportUtil;

import e.h.j.a_2;

import java.util.Map;

public class KLNetEmptyImpl implements KLNetInterface {
    public static final KLNetEmptyImpl DEFAULT;

    static {
        ReportUtil.addClassCallTime(-1974265326);
        ReportUtil.addClassCallTime(-51340738);
        DEFAULT = new KLNetEmptyImpl();
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getAccountId() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getUserEmail() {
        return null;
    }

    @Override
    public String appendAccountCookie(String str) {
        return null;
    }

    @Override
    public void appendAccountHeader(Map<String, String> map, boolean z) {
    }

    @Override
    public boolean isUrlSecurity(String str) {
        return false;
    }

    @Override
    public void onVerifyTokenFail() {
    }

    @Override
    public void netTrack(Map<String, Object> map, Map<String, Object> map2) {
    }

    /**
     * The callback is never invoked, so a caller waiting on a server timestamp gets no reply from
     * this implementation.
     */
    @Override
    public void getServerTimestamp(a_2<Long> resultCallback) {
    }
}
