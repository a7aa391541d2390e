// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.rpc.login.model;

import java.io.Serializable;
import java.util.Map;

/** The data of a login answer (never received here: there is no account server). */
public class LoginReturnData implements Serializable {

    public String data;
    public String hid;
    public String scene;
    public String token;
    public String site;
    public String showLoginId;
    public Map<String, String> extMap;
}
