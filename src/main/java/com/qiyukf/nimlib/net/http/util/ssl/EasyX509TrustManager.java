/*
 * Wraps the platform's default X509 trust manager, built for a given keystore, and forwards every
 * certificate check to it. A null keystore makes the factory use the platform's default trust
 * store. The static part lazily builds one shared TLS socket factory that uses this wrapper. If
 * building that factory fails, the JVM's default socket factory is stored and returned instead.
 */
package com.qiyukf.nimlib.net.http.util.ssl;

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

    /**
     * Shared by every caller and filled in on first use by getSslSocketFactory. It is never reset
     * afterwards.
     */
    private static SSLSocketFactory sslSocketFactory = null;
    private X509TrustManager standardTrustManager = null;

    /**
     * Keeps the first X509TrustManager that the default-algorithm factory returns for the
     * keystore. If there is none, the constructor throws, so standardTrustManager is never null
     * once construction succeeds.
     */
    public EasyX509TrustManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keystore);
        TrustManager[] trustmanagers = factory.getTrustManagers();
        for (int i = 0; i < trustmanagers.length; i++) {
            if (trustmanagers[i] instanceof X509TrustManager) {
                standardTrustManager = (X509TrustManager) trustmanagers[i];
                break;
            }
        }
        if (standardTrustManager == null) {
            throw new NoSuchAlgorithmException("no trust manager found");
        }
    }

    /**
     * Returns null when any step throws, after printing the stack trace. getSslSocketFactory then
     * falls back to the default factory.
     */
    private static SSLSocketFactory buildSocketFactory() {
        SSLSocketFactory result = null;
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers and a null SecureRandom leave those to the context's defaults, so
            // only the trust managers are replaced.
            context.init(null, new TrustManager[]{new EasyX509TrustManager(null)}, null);
            result = context.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Once a factory is stored, whether custom or default, later calls return it without trying to
     * build again.
     */
    public static SSLSocketFactory getSslSocketFactory() {
        if (sslSocketFactory == null) {
            sslSocketFactory = buildSocketFactory();
        }
        if (sslSocketFactory == null) {
            sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        return sslSocketFactory;
    }

    /**
     * This callback and the two below pass their arguments through unchanged, so results and
     * thrown exceptions are exactly those of the wrapped manager.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        standardTrustManager.checkClientTrusted(certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        standardTrustManager.checkServerTrusted(certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return standardTrustManager.getAcceptedIssuers();
    }

}
