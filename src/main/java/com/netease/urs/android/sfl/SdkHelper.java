/*
 * Classifies the device's carrier and connection type by reading the JSON that
 * AuthnHelper.getNetworkType returns. Both lookups first confirm through checkSelfPermissions that
 * READ_PHONE_STATE is granted. They then map string codes to enum values. Anything unrecognised
 * becomes UNKNOWN, and a denied permission becomes NO_PERMISSION.
 */
package com.netease.urs.android.sfl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.cmic.sso.sdk.auth.AuthnHelper;

import org.json.JSONObject;

public class SdkHelper {

    public enum OperatorType {
        CM, CT, CU, UNKNOWN, NO_PERMISSION
    }

    public enum NetWorkType {
        UNKNOWN, mobile, wifi, wifiAndMobile, mobile4G, NO_PERMISSION
    }

    /**
     * Example: an operatortype of "2" yields CU, while a missing key defaults to "" and yields
     * UNKNOWN.
     */
    public static OperatorType getOperatorType(Context context) {
        if(checkSelfPermissions(context, Manifest.permission.READ_PHONE_STATE)){
            JSONObject obj = AuthnHelper.getInstance(context).getNetworkType(context);
            String operatorType = obj.optString("operatortype", "");
            if ("1".equals(operatorType)) {
                return OperatorType.CM;
            }
            if ("2".equals(operatorType)) {
                return OperatorType.CU;
            }
            if ("3".equals(operatorType)) {
                return OperatorType.CT;
            }else {
                return OperatorType.UNKNOWN;
            }
        } else {
            return OperatorType.NO_PERMISSION;
        }
    }

    public static NetWorkType getNetWorkType(Context context) {
        if(checkSelfPermissions(context, Manifest.permission.READ_PHONE_STATE)){
            JSONObject obj = AuthnHelper.getInstance(context).getNetworkType(context);
            String operatorType = obj.optString("networktype", "");
            // Codes 1, 2 and 3 map to mobile, wifi and wifiAndMobile, so mobile4G is never
            // returned by this method.
            if ("1".equals(operatorType)) {
                return NetWorkType.mobile;
            }
            if ("2".equals(operatorType)) {
                return NetWorkType.wifi;
            }
            if ("3".equals(operatorType)) {
                return NetWorkType.wifiAndMobile;
            }else {
                return NetWorkType.UNKNOWN;
            }
        }else{
            return NetWorkType.NO_PERMISSION;
        }
    }

    /**
     * Returns true only if every listed permission is granted to this app's own package, and a
     * null or empty list yields true.
     */
    public static boolean checkSelfPermissions(Context ctx, String... permissions) {
        String pkgName = ctx.getPackageName();
        PackageManager pkm = ctx.getPackageManager();

        if (permissions != null) {
            for (String permission : permissions) {
                if (pkm.checkPermission(permission, pkgName) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }
}
