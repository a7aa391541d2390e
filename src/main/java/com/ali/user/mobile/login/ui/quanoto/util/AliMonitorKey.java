/*
 * Uninstantiable holder with a private constructor and no members.
 */
package com.ali.user.mobile.login.ui.quanoto.util;

public class AliMonitorKey {

    private AliMonitorKey() {
    }

}
