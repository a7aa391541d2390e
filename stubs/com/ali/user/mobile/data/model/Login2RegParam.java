// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.data.model;

import java.io.Serializable;

/** What a login answer that asks for registration carries over to the register page. */
public class Login2RegParam implements Serializable {

    public String token;
    public String loginId;
    public String countryCode;
    public String phoneCode;
    /** The text the register dialog shows. */
    public String tips;
}
