/*
 * Wraps the platform's default X509 trust manager and builds a lazily cached TLS socket factory
 * around it. The constructor asks a TrustManagerFactory for the default algorithm, initialised
 * with the given key store, and keeps the first X509TrustManager it returns. All three check
 * methods forward to that delegate, so certificate decisions are the delegate's own.
 * getSslSocketFactory builds a TLS context from a null key store and falls back to the platform
 * default factory if building fails.
 */
package com.qiyukf.basesdk.net.http.util.ssl;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager {
    private X509TrustManager standardTrustManager = null;

    private static SSLSocketFactory sslSocketFactory = null;

    static {
        ReportUtil.addClassCallTime(-949254000);
        ReportUtil.addClassCallTime(524502825);
    }

    public EasyX509TrustManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store here makes the factory use the platform's default trust source, and
        // buildSocketFactory relies on this by passing null.
        factory.init(keystore);
        TrustManager[] trustManagers = factory.getTrustManagers();
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                standardTrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        // Thrown when the factory yields no X509 manager, so the delegate field is never null once
        // construction returns.
        if (standardTrustManager == null) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        standardTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        standardTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.standardTrustManager.getAcceptedIssuers();
    }

    private static SSLSocketFactory buildSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers and a null random source let the provider pick its own defaults.
            sc.init(null, new TrustManager[]{new EasyX509TrustManager(null)}, null);
            factory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return factory;
    }

    public static SSLSocketFactory getSslSocketFactory() {
        // Built on the first call and kept in the static field, so later calls return the same
        // instance.
        if (sslSocketFactory == null) {
            sslSocketFactory = buildSocketFactory();
            if (sslSocketFactory == null) {
                sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            }
        }
        return sslSocketFactory;
    }
}
