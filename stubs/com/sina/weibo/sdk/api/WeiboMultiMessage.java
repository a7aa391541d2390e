// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk; its package is not served by the registry).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
