// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success. The listener a web
// page's bridge call set for the Weixin result, if any.
package com.taobao.android.sns4android.jsbridge;

import com.taobao.android.sns4android.SNSSignInListener;

public class SNSJsbridge {

    public static SNSSignInListener mWeixinListener;
}
