// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// Settings are kept in memory; no request leaves the device.
// The login used when the app sets none: there is no account, so a login attempt fails.
package com.taobao.tao.remotebusiness.login;

public class DefaultLoginImpl implements IRemoteLogin {

    private final LoginContext context = new LoginContext();

    @Override
    public void login(onLoginListener listener, boolean showLoginUI) {
        if (listener != null) {
            listener.onLoginFail();
        }
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public boolean isLogining() {
        return false;
    }

    @Override
    public LoginContext getLoginContext() {
        return context;
    }
}
