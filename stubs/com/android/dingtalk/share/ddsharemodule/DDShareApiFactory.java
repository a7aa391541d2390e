// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule; not served by the registry).
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

/**
 * Builds a share api whose one working path is handleIntent: a reply intent that carries an error
 * code becomes a BaseResp passed to the handler, and otherwise it returns false.
 */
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

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.mErrCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.mErrStr = intent.getStringExtra(EXTRA_ERR_STR);
                resp.mTransaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
