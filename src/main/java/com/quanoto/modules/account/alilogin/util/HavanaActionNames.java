/*
 * Prefixes tracking action names with "Havana", except "UrsPhonePasswordLogin", which is returned
 * unchanged.
 */
package com.quanoto.modules.account.alilogin.util;

public class HavanaActionNames {
    public static String withHavanaPrefix(String actionName) {
        if ("UrsPhonePasswordLogin".equals(actionName)) {
            return actionName;
        }
        return "Havana" + actionName;
    }
}
