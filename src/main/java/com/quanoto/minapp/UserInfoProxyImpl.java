/*
 * Reports login state and user identity to the mini-app runtime. Each call reads the member SDK
 * session under a fixed key, and nothing is cached. The initialize and finalize hooks do nothing.
 */
package com.quanoto.minapp;

import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.service.SessionService;
import com.ali.user.open.session.Session;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UserInfoProxyImpl implements IUserInfoExtension {
    static {
        ReportUtil.addClassCallTime(1327472420);
        ReportUtil.addClassCallTime(-1519981342);
    }

    @Override
    public boolean isLogin() {
        // Logged in needs a non-empty sid, a nonzero login time and a nonzero expiry, with
        // expireIn in seconds; for example, expireIn 5000 counts as logged out once
        // currentTimeMillis reaches 5000000.
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        if (session != null && !TextUtils.isEmpty(session.sid)) {
            return session.loginTime != 0 && session.expireIn != 0 && System.currentTimeMillis() / 1000 < session.expireIn;
        }
        return false;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public String getUserId() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        // A missing session gives an empty string, and sid, nick and avatar below follow the same
        // rule.
        return session != null ? session.hid : "";
    }

    @Override
    public String getSid() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        return session != null ? session.sid : "";
    }

    @Override
    public String getNick() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        return session != null ? session.nick : "";
    }

    @Override
    public String getUserAvatar() {
        Session session = AliMemberSDK.getService(SessionService.class).getSession("taobao");
        return session != null ? session.avatarUrl : "";
    }
}
