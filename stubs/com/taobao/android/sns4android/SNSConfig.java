// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success.
package com.taobao.android.sns4android;

/** The settings of one third-party sign-in platform (app id, partner id, signing). */
public class SNSConfig {

    public SNSPlatform platform;
    public String app_id;
    public String appKey;
    public String pid;
    public String sign_type;
    public String target_id;
    public String scope;
    public String redirectUrl;
}
