package com.quanoto.modules.account.login;

import java.net.InetAddress;

/** What a failed URS login's report adds about the network: whether the URS host resolves. */
public class LoginDiagnostics {

    public static String getUrsInfo() {
        try {
            return "reg.163.com/" + InetAddress.getByName("reg.163.com").getHostAddress();
        } catch (Exception e) {
            return "reg.163.com unresolved: " + e.getMessage();
        }
    }
}
