// Stand-in for the Alipay inside SDK's wallet check (the SDK is not served): whether the Alipay wallet
// (the package the app's own screens look for) is installed. The SDK also checks the wallet's signing
// certificate against the digest it ships; that digest can't be had, so no wallet counts as verified.
package com.alipay.android.phone.inside.commonbiz.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkVerifyTool {
    private static final String WALLET_PACKAGE = "com.eg.android.AlipayGphone";

    public static boolean isWalletInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WALLET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean getVerifyResult(Context context) {
        return false;
    }
}
