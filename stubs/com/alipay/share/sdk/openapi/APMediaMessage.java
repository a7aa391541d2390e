// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi; not served by the registry).
package com.alipay.share.sdk.openapi;

public class APMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public String thumbUrl;
    public IMediaObject mediaObject;
}
