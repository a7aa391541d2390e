/*
 * Contract for the account details, auth cookies and headers, URL checks, network tracking and
 * server time that the net code needs; KLNetImpl and KLNetEmptyImpl implement it.
 */
package com.quanoto.net;

import androidx.annotation.Keep;

import e.h.j.a_2;

import java.util.Map;

@Keep
public interface KLNetInterface {
    String appendAccountCookie(String cacheKey);

    void appendAccountHeader(Map<String, String> headerMap, boolean isSupportGzip);

    String getAccountId();

    void getServerTimestamp(a_2<Long> resultCallback);

    String getUserEmail();

    String getUserId();

    String getUserName();

    boolean isUrlSecurity(String url);

    void netTrack(Map<String, Object> result, Map<String, Object> args);

    void onVerifyTokenFail();
}
