/*
 * Saves the certified count as an int preference under one fixed key. Each save overwrites the
 * previous value.
 */
package app.nameauth;

import app.util.PreferenceUtils;

/**
 * 认证数量存储
 */
public class CertificatedCountStore {

    private static final String SP_CERTIFICATED_COUNT = "sp_certificated_count";

    public static void saveCertificatedCount(int count) {
        PreferenceUtils.putInt(SP_CERTIFICATED_COUNT, count);
    }

}
