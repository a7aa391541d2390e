package com.netease.epay.sdk.wallet;

import com.netease.epay.sdk.base.model.AccountDetail;
import com.netease.epay.sdk.klvc.model.FingerprintPermissionDto;
import com.netease.epay.sdk.wallet.model.CBGAccountDetail;

/**
 * The accounts that the older wallet's pages show while the "wallet" business runs: the main wallet's
 * (main.htm, channel 0) and the merchant wallet's (channel 1). The security rows read the main
 * wallet's account (the merchant wallet's answer holds no security settings) as the wallet settings
 * page reads its account; WalletController clears both when the business ends.
 */
public final class WalletDataHolder {

    public static AccountDetail accountDetail;
    public static CBGAccountDetail cbgAccountDetail;

    private WalletDataHolder() {
    }

    public static void clear() {
        accountDetail = null;
        cbgAccountDetail = null;
    }

    public static boolean hasSecurePhone() {
        AccountDetail account = accountDetail;
        return account != null && account.showProtectPhone;
    }

    public static String getSecurePhone() {
        AccountDetail account = accountDetail;
        return account == null ? null : account.maskProtectPhone;
    }

    public static void setSecurePhone(String maskPhone) {
        AccountDetail account = accountDetail;
        if (account != null) {
            account.maskProtectPhone = maskPhone;
        }
    }

    /** The risk switch shows when the account has a protected phone and a protect card or a general token. */
    public static boolean isGenOpen() {
        AccountDetail account = accountDetail;
        return account != null && account.hasProtectPhone && (account.hasPassProtectCard || account.hasGeneralToken);
    }

    public static boolean isGenChecked() {
        AccountDetail account = accountDetail;
        return account != null && account.isFreePassProtect;
    }

    public static boolean hasPayPwd() {
        AccountDetail account = accountDetail;
        return account != null && account.hasShortPwd;
    }

    public static void setPwdSet(boolean isSet) {
        AccountDetail account = accountDetail;
        if (account != null) {
            account.hasShortPwd = isSet;
        }
    }

    public static boolean isFingerEnabled() {
        FingerprintPermissionDto finger = finger();
        return finger != null && finger.isOpenFingerprintPay;
    }

    public static boolean isFingerSettable() {
        FingerprintPermissionDto finger = finger();
        return finger != null && finger.isCanSetFingerprintPay;
    }

    public static void setFingerEnabled(boolean enabled) {
        FingerprintPermissionDto finger = finger();
        if (finger != null) {
            finger.isOpenFingerprintPay = enabled;
        }
    }

    private static FingerprintPermissionDto finger() {
        AccountDetail account = accountDetail;
        return account == null ? null : account.fingerprintPermissionDto;
    }
}
