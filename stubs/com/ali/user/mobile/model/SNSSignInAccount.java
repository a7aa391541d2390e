// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success.
package com.ali.user.mobile.model;

import java.io.Serializable;

public class SNSSignInAccount implements Serializable {

    public String snsType;
    public String app_id;
    public String token;
    public String userId;
    public String email;
    public String firstName;
    public String lastName;
}
