// Stand-in for the Alipay inside SDK's safe-token helper over the Alibaba Security Guard SDK (neither is
// served). The pay-code seed is opened and the one-time code is made with keys of the security image;
// the stand-in holds no keys, so no seed is taken and no pay code is made (the pay code answers unpaid).
package com.alipay.android.phone.inside.security.safetoken;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;

public class SGSafeTokenUtils {
    public static void updateToken(Context context, String tokenKey, String seed) throws SecException {
        throw new SecException(SecurityGuardManager.ERROR_NO_KEY);
    }

    public static byte[] generateOtp(Context context, String tokenKey, int type, String[] args, String extra)
            throws SecException {
        throw new SecException(SecurityGuardManager.ERROR_NO_KEY);
    }
}
