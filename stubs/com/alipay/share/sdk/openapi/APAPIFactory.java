// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi; not served by the registry).
package com.alipay.share.sdk.openapi;

import android.content.Context;

public final class APAPIFactory {
    private APAPIFactory() {
    }

    /** The stand-in api never finds the Alipay app, so nothing is ever sent. */
    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                return false;
            }

            @Override
            public boolean isZFBSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
