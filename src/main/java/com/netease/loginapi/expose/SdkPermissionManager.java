/*
 * Keeps a process-wide set of permission names the SDK is told not to use. forbid adds names,
 * permit removes them, and hasPermission is false if any argument is in the set. The set is an
 * unsynchronized HashSet.
 */
package com.netease.loginapi.expose;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Arrays;
import java.util.HashSet;

public class SdkPermissionManager {

    private static HashSet<String> sDisabledPermissions = new HashSet<String>(10);

    static {
        ReportUtil.addClassCallTime(-531671389);
    }

    public static void forbid(String... permissions) {
        sDisabledPermissions.addAll(Arrays.asList(permissions));
    }

    public static void permit(String... permissions) {
        for (String permission : permissions) {
            sDisabledPermissions.remove(permission);
        }
    }

    /**
     * Returns true when called with no arguments or when none of them has been forbidden.
     */
    public static boolean hasPermission(String... permissions) {
        for (String permission : permissions) {

            if (sDisabledPermissions.contains(permission)) {
                return false;
            }

        }

        return true;
    }
}
