// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.core.callback;

public interface MemberCallback<T> {

    void onSuccess(T result);

    void onFailure(int code, String msg);
}
