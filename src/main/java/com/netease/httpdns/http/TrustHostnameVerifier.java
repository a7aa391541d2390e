/*
 * Verifies HTTPS hostnames against a fixed business host rather than the connection's hostname,
 * and compares two verifiers by that host.
 */
package com.netease.httpdns.http;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustHostnameVerifier implements HostnameVerifier {

  private String bizHost;

  public TrustHostnameVerifier(String bizHost) {
    this.bizHost = bizHost;
  }

  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    // Equal only when both hosts are non-empty and match. Two verifiers with a null host are
    // unequal, even though both hash to 0.
    if (!TextUtils.isEmpty(bizHost) && obj instanceof TrustHostnameVerifier) {
      String comparedObjHost = ((TrustHostnameVerifier) obj).bizHost;
      if (!TextUtils.isEmpty(comparedObjHost)) {
        result = bizHost.equals(comparedObjHost);
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    return bizHost == null ? 0 : bizHost.hashCode();
  }

  @Override
  public boolean verify(String hostname, SSLSession session) {
    // The request URL may carry a resolved IP, so the certificate is checked against the business host
    String expectedHost = TextUtils.isEmpty(bizHost) ? hostname : bizHost;
    // With an empty business host, this reduces to the platform's default check against the real
    // hostname.
    return HttpsURLConnection.getDefaultHostnameVerifier().verify(expectedHost, session);
  }
}
