// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// Settings are kept in memory; no request leaves the device.
package com.taobao.tao.remotebusiness.login;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.intf.Mtop;

public final class RemoteLogin {

    private static final Map<Mtop, IRemoteLogin> LOGINS = new ConcurrentHashMap<>();
    private static final IRemoteLogin DEFAULT = new DefaultLoginImpl();

    private RemoteLogin() {
    }

    public static void setLoginImpl(Mtop mtop, IRemoteLogin login) {
        if (mtop != null && login != null) {
            LOGINS.put(mtop, login);
        }
    }

    public static void setLoginImpl(IRemoteLogin login) {
        setLoginImpl(Mtop.getInstance("INNER"), login);
    }

    public static IRemoteLogin getLogin(Mtop mtop) {
        IRemoteLogin login = mtop == null ? null : LOGINS.get(mtop);
        return login == null ? DEFAULT : login;
    }

    public static LoginContext getLoginContext() {
        return getLogin(Mtop.getInstance("INNER")).getLoginContext();
    }
}
