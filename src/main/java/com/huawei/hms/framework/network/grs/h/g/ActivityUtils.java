/*
 * Supplies TLS pieces for HTTPS connections: one shared hostname verifier, and a socket factory
 * built on a trust manager loaded from a key store bundled in the app's assets.
 */
package com.huawei.hms.framework.network.grs.h.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsApp;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import keystore.KeyStoreSocketFactory;
import keystore.KeyStoreTrustManager;
import verifier.HostVerifier;

public class ActivityUtils {

    private static final HostnameVerifier HOSTNAME_VERIFIER = new HostVerifier();

    public static HostnameVerifier getHostnameVerifier() {
        return HOSTNAME_VERIFIER;
    }

    public static SSLSocketFactory getSslSocketFactory(Context context) {


        try {
            InputStream inputStream = context.getAssets().open(GrsApp.getInstance()
                .getBrand("/") + "grs_sp.bks");
            KeyStoreTrustManager socketFactory = new KeyStoreTrustManager(inputStream, "");
            return new KeyStoreSocketFactory(socketFactory);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {

            // Checked failures become an unchecked Error, so callers never receive null and a bad
            // or absent key store file stops the call at once.
            throw new AssertionError(e);


        }
    }

}
