package com.netease.epay.sdk.rsa;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.base.util.SharedPreferencesUtil;

/**
 * The certificate state kept in the SDK's preferences: the cached answer of the "has a certificate"
 * query (0 none yet, 1 has one, 2 has none) and the serial number of the certificate that the last
 * check found active on this device.
 */
public final class CaStatusStore {

    private static final String KEY_STATUS = "rsa_ca_status";
    private static final String KEY_CERT_SN = "rsa_cert_sn";

    private CaStatusStore() {
    }

    public static int getStatus(Context context) {
        return SharedPreferencesUtil.readInt(context, KEY_STATUS, 0);
    }

    public static void saveStatus(Context context, int status) {
        SharedPreferencesUtil.writeInt(context, KEY_STATUS, status);
    }

    public static boolean hasCertificate(Context context) {
        return !TextUtils.isEmpty(SharedPreferencesUtil.readString(context, KEY_CERT_SN, null));
    }

    /** Records what the certificate check found: the active certificate's serial number, or none. */
    static void saveCertificate(Context context, String serialNumber) {
        SharedPreferencesUtil.writeString(context, KEY_CERT_SN, serialNumber);
    }
}
