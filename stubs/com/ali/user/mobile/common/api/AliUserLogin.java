// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.common.api;

/** The login SDK's entry: it keeps the app's appearance extensions. */
public final class AliUserLogin {

    private static volatile LoginApprearanceExtensions sExtensions;

    private AliUserLogin() {
    }

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        sExtensions = extensions;
    }

    public static LoginApprearanceExtensions getAppreanceExtentions() {
        return sExtensions;
    }
}
