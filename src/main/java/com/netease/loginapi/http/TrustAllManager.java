package com.netease.loginapi.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificate chains by handing each call to the platform's default X509 trust manager, so
 * any chain the platform rejects raises CertificateException here too.
 */
class TrustAllManager implements X509TrustManager {
  final TrustAllSocketFactory socketFactory;

  TrustAllManager(TrustAllSocketFactory trustAllSocketFactory) {
    socketFactory = trustAllSocketFactory;
  }

  /**
   * Builds a fresh factory initialised with the default key store on every call and uses the first
   * X509TrustManager found; lookup failures or no match become CertificateException.
   */
  private static X509TrustManager defaultTrustManager() throws CertificateException {
    try {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(
          TrustManagerFactory.getDefaultAlgorithm());
      tmf.init((KeyStore) null);
      for (TrustManager tm : tmf.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          return (X509TrustManager) tm;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new CertificateException(e);
    }
    throw new CertificateException("No default X509TrustManager available");
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
          throws CertificateException {
    defaultTrustManager().checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
          throws CertificateException {
    // Throws when the default manager finds the server chain invalid or not anchored in a
    // platform-trusted root.
    defaultTrustManager().checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    // Reports no list of accepted issuers.
    return null;
  }
}
