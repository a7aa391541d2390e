// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.ucc;

import java.util.Map;

public interface UccCallback {

    void onSuccess(String site, Map<Object, Object> extraData);

    void onFail(String site, int code, String msg);
}
