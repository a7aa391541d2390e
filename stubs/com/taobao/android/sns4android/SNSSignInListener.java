// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success.
package com.taobao.android.sns4android;

import com.ali.user.mobile.model.SNSSignInAccount;

public interface SNSSignInListener {

    void onSucceed(SNSSignInAccount account);

    void onError(String platform, int code, String message);

    void onCancel(String platform);
}
