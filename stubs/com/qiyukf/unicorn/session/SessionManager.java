// Stand-in for the Qiyu (NetEase) customer-service SDK's session manager (com.qiyukf.unicorn): the
// state of the link to the service's staff. With no chat server no staff is ever assigned.
package com.qiyukf.unicorn.session;

public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Whether the session is served by a VIP staff member (none without the server). */
    public boolean isVipStaff() {
        return false;
    }
}
