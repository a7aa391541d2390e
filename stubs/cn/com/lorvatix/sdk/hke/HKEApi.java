// Stand-in for the CFCA HKE certificate SDK's entry (cn.com.lorvatix.sdk.hke.HKEApi), a device key-store engine
// (native library) that can't be had here; written from its callers. This device holds no certificate: every
// call ends in the callback's onError, nothing is ever authenticated or signed.
package cn.com.lorvatix.sdk.hke;

import cn.com.lorvatix.sdk.hke.data.AuthenticateInfo;

public final class HKEApi {

    /** The error code this stand-in reports: the device has no key store. */
    public static final int ERROR_NO_KEY_STORE = 268500994;

    private static HKEApi instance;

    private HKEApi() {
    }

    public static synchronized HKEApi getInstance() {
        if (instance == null) {
            instance = new HKEApi();
        }
        return instance;
    }

    /** Reads the certificates installed on the device, answering the server's random signature. */
    public void authenticateWithServerSignature(String serverRandomSignature, Callback<AuthenticateInfo> callback) {
        fail("authenticateWithServerSignature", callback);
    }

    /** Signs the business message with the installed certificate's key. */
    public void signMessageWithBusinessMessage(String source, String serverSignature, Callback<String> callback) {
        fail("signMessageWithBusinessMessage", callback);
    }

    private static void fail(String operation, Callback<?> callback) {
        if (callback != null) {
            callback.onError(new HKEException(ERROR_NO_KEY_STORE, operation + ": no certificate key store on this device"));
        }
    }
}
