// Stand-in for the Alipay account SDK's sign-in business object (the SDK is not served): one instance
// for the process; it holds no session and signs nobody in.
package com.alipay.user.mobile.biz;

import android.content.Context;

public class AliUserSdkLoginBiz {
    private static AliUserSdkLoginBiz instance;

    private AliUserSdkLoginBiz() {
    }

    public static synchronized AliUserSdkLoginBiz getInstance(Context context) {
        if (instance == null) {
            instance = new AliUserSdkLoginBiz();
        }
        return instance;
    }
}
