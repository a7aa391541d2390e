// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi; not served by the registry).
package com.alipay.share.sdk.openapi;

public class APImageObject implements IMediaObject {
    public String imagePath;
    public String imageUrl;
    public byte[] imageData;
}
