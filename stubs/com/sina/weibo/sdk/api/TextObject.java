// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk; its package is not served by the registry).
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
