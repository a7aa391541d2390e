// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule; not served by the registry).
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public final class DDShareApiFactory {
    private DDShareApiFactory() {
    }

    /** The stand-in api never finds DingTalk, so nothing is ever sent. */
    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                return false;
            }

            @Override
            public boolean isDDSupportAPI() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
