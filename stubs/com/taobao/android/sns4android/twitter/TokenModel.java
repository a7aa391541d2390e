// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success. The token sent to
// the login server as JSON.
package com.taobao.android.sns4android.twitter;

public class TokenModel {

    public String authToken;
    public String consumerKey;
    public String consumerSecret;
    public String authSecret;
}
