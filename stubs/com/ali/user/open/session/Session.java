// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.session;

public class Session {

    public String sid;
    public String hid;
    public String nick;
    public String avatarUrl;
    public long expireIn;
    public long loginTime;
}
