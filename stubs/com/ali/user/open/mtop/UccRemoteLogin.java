// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.mtop;

import com.taobao.tao.remotebusiness.login.DefaultLoginImpl;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;

public final class UccRemoteLogin {

    private UccRemoteLogin() {
    }

    /** The MTOP login for a site: with no account service it is the failing default login. */
    public static IRemoteLogin getUccLoginImplWithSite(String site) {
        return new DefaultLoginImpl();
    }
}
