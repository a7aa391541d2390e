// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// Settings are kept in memory; no request leaves the device.
package com.taobao.tao.remotebusiness.login;

public class LoginContext {

    public String sid;
    public String userId;
    public String nickname;
}
