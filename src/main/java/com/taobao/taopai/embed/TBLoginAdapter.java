/*
 * Login adapter over the static Login API: the user id comes straight from Login.getUserId, and
 * login prompts only when that id is empty.
 */
package com.taobao.taopai.embed;

import android.text.TextUtils;

import com.taobao.login4android.Login;
import com.taobao.taopai.common.ITPLoginAdapter;

public class TBLoginAdapter implements ITPLoginAdapter {
    public TBLoginAdapter() {
        // The result is discarded; an exception thrown here propagates to
        // UserSessionSupport.getInstance, which then falls back to another adapter.
        Login.getUserId();
    }

    @Override
    public void login() {
        // TextUtils.isEmpty treats null and an empty id alike as logged out.
        if (TextUtils.isEmpty(getUserId())) {
            Login.login(true);
        }
    }

    @Override
    public String getUserId() {
        return Login.getUserId();
    }
}
