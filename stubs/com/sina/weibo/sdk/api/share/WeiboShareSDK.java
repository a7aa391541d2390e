// Stand-in for the Sina Weibo SDK's older share API (com.sina.weibo.sdk.api.share; not served by the registry).
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.WbSdk;

/**
 * Makes the share API over the Weibo app on the device. With no Weibo app (as here) nothing is
 * sent; a result intent is read from its extras (errCode, errMsg, transaction).
 */
public final class WeiboShareSDK {
    /** Lowest API level of the Weibo app that takes shares. */
    static final int SUPPORT_API = 10351;

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean isWeiboAppInstalled() {
                return WbSdk.isWbInstall(context);
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return getWeiboAppSupportAPI() >= SUPPORT_API;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                try {
                    PackageInfo info = context.getPackageManager().getPackageInfo(WbSdk.WEIBO_PACKAGE, 0);
                    return info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }

            @Override
            public boolean registerApp() {
                registered = isWeiboAppInstalled();
                return registered;
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                if (request == null || !registered || !isWeiboAppSupportAPI()) {
                    return false;
                }
                Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
                intent.setPackage(WbSdk.WEIBO_PACKAGE);
                // Only the transaction and the app key go into the intent; the request's own
                // content, such as a multi-message, is not written, unlike the Weibo SDK, whose
                // sendRequest packs the whole request into the intent's extras.
                intent.putExtra("_weibo_transaction", request.transaction);
                intent.putExtra("_weibo_appKey", appKey);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse result = new BaseResponse();
                result.errCode = intent.getIntExtra("_weibo_resp_errcode", 2);
                result.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                result.transaction = intent.getStringExtra("_weibo_transaction");
                response.onResponse(result);
                return true;
            }
        };
    }
}
