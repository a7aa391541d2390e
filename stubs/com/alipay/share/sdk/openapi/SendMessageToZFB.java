// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi; not served by the registry).
package com.alipay.share.sdk.openapi;

public final class SendMessageToZFB {
    private SendMessageToZFB() {
    }

    public static class Req extends BaseReq {
        public APMediaMessage message;
        public int scene;
    }
}
