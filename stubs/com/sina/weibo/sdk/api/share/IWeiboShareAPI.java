// Stand-in for the Sina Weibo SDK's older share API (com.sina.weibo.sdk.api.share; not served by the registry).
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

/** The share entry of the Weibo app, made by {@link WeiboShareSDK#createWeiboAPI}. */
public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    /** The API level that the installed Weibo app supports, 0 without it. */
    int getWeiboAppSupportAPI();

    boolean registerApp();

    /** Hands the request to the Weibo app; false when it can't be reached. */
    boolean sendRequest(BaseRequest request);

    /** Reads a share result from the intent that the Weibo app sent back; false when it holds none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
