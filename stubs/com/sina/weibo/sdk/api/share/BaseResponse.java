// Stand-in for the Sina Weibo SDK's older share API (com.sina.weibo.sdk.api.share; not served by the registry).
package com.sina.weibo.sdk.api.share;

/** A share result: errCode 0 done, 1 cancelled, 2 failed. */
public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
