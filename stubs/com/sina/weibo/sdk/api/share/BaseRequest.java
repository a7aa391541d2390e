// Stand-in for the Sina Weibo SDK's older share API (com.sina.weibo.sdk.api.share; not served by the registry).
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
