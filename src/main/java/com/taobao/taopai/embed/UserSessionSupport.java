/*
 * Provides login state through the shared TPAdapterInstance.mLoginAdapter. getInstance prefers a
 * TBLoginAdapter and falls back to a SimpleLoginAdapter when construction throws. setUser replaces
 * the shared adapter with one fixed to the given id. The id getters read that shared adapter and
 * return an empty string when none is set, and the profile photo URL is built from that id.
 */
package com.taobao.taopai.embed;

import android.content.Context;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.common.ITPLoginAdapter;
import com.taobao.taopai.common.TPAdapterInstance;

public class UserSessionSupport {

    public static ITPLoginAdapter getInstance() {
        try {
            return new TBLoginAdapter();
        } catch (Throwable e) {
            // DO NOTHING
        }
        return new SimpleLoginAdapter("");
    }

    @Deprecated
    public static String getUserId() {
        final ITPLoginAdapter adapter = TPAdapterInstance.mLoginAdapter;
        return adapter != null ? adapter.getUserId() : "";
    }

    public static String getUserId(Context context, DrabelorParams params) {
        // context and params are ignored, so the result is always the same as the no-argument
        // getter.
        return getUserId();
    }

    // 这里设置login adapter，App只需传入userId
    public static void setUser(String userId) {
        // This overwrites whatever adapter was installed, including one from getInstance.
        TPAdapterInstance.mLoginAdapter = new SimpleLoginAdapter(userId);
    }

    public static String getUserProfilePhoto(Context context, DrabelorParams params) {
        // The id is concatenated without URL encoding, and width and height are fixed at 160.
        return "http://avatar.example/avatar/getAvatar.do?userId=" + getUserId(context, params) + "&width=160&height=160";
    }
}
