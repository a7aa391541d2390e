// Stand-in for the NetEase epay SDK's redirect contract (com.netease.epay.sdk.base.util.RedirectHandler),
// which the tree lacks; written from its callers.
package com.netease.epay.sdk.base.util;

/** Decides whether a server return code sends the user to another page, and goes there. */
public interface RedirectHandler {

    boolean isRedirectOccur(String retcode);

    void handleRedirect(String retcode, String retdesc);
}
