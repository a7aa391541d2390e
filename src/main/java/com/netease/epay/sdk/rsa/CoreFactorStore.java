package com.netease.epay.sdk.rsa;

/**
 * The core factor that the server gave for this account's certificate (get_core_factor.htm). It is
 * kept only while an "rsa" business runs; ManageRSAController clears it when the business ends.
 */
public final class CoreFactorStore {

    public static String coreFactor;

    private CoreFactorStore() {
    }
}
