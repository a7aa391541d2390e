// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.service;

import com.ali.user.open.session.Session;

public interface SessionService {

    Session getSession(String site);
}
