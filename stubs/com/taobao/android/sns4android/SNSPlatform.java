// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success.
package com.taobao.android.sns4android;

public enum SNSPlatform {
    PLATFORM_TAOBAO("taobao"),
    PLATFORM_ALIPAY3("alipay3"),
    PLATFORM_WEIXIN("weixin"),
    PLATFORM_QQ("qq"),
    PLATFORM_WEIBO("weibo"),
    PLATFORM_NETEASE("netease");

    private final String platform;

    SNSPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
