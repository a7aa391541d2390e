/*
 * Hostname verifier that checks each HTTPS session against the host fixed at construction, and
 * leaves the certificate check itself to the default HttpsURLConnection verifier.
 */
package com.alibaba.analytics.core.sync;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * @hide
 * validates the session against the business host given at construction,
 * using {@see HttpsURLConnection}'s default validator.
 *
 * */
class UtHostnameVerifier implements HostnameVerifier {

    static {
        ReportUtil.addClassCallTime(535341270);
        ReportUtil.addClassCallTime(-2082760585);
    }

    public UtHostnameVerifier(String bizHost) {
        this.bizHost = bizHost;
    }

    public String bizHost;

    @Override
    public boolean verify(String host, SSLSession sslSession) {
        // The host argument is never used: the default verifier is asked whether the session
        // matches bizHost, so any connected host passes exactly when bizHost would.
        HostnameVerifier hostnameVerifier  = HttpsURLConnection.getDefaultHostnameVerifier();
        return hostnameVerifier.verify(bizHost, sslSession);
    }

    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;
        // Equality needs both hosts non-empty and equal as strings; a verifier with a null or
        // empty host equals nothing, not even itself.
        if (!TextUtils.isEmpty(bizHost) && object instanceof UtHostnameVerifier) {
            String rightHost = ((UtHostnameVerifier) object).bizHost;
            if (!TextUtils.isEmpty(rightHost)) {
                isEqual = bizHost.equals(rightHost);
            }
        }
        return isEqual;
    }

    public String getHost() {
        return this.bizHost;
    }
}
