// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server.
package com.ali.user.mobile.model;

import java.io.Serializable;

public class LoginParam implements Serializable {

    public String loginAccount;
    public String loginPassword;
    public String loginType;
    public String nativeLoginType;
    public String token;
    public String tokenType;
    public String loginSite;
    /** The id of the sent SMS code; set once a code has been sent. */
    public String smsSid;
}
