// Stand-in for the Alipay inside SDK's security set-up (the SDK and its security image are not served):
// the security guard is opened for the host's context (it holds no keys); a failure is only logged.
// init is the account SDK's set-up step: no SSO store exists here, so it only opens the guard.
package com.alipay.android.phone.inside.security.util;

import android.content.Context;
import android.util.Log;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;

public class SsoLoginUtils {
    public static void init(Context context) {
        initSecurityGuard(context);
    }

    public static void initSecurityGuard(Context context) {
        try {
            SecurityGuardManager.getInstance(context);
        } catch (SecException e) {
            Log.w("inside", "security guard", e);
        }
    }
}
