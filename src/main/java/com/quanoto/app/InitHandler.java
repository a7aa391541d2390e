/*
 * Handler that InitializeService uses for login results. On message 107 it copies token, id and
 * username from LoginConfig into UserInfoStore, clears the third-party login fields, and
 * broadcasts a login status with an auto-login trigger. It then unregisters the service's handler
 * from LoginApiHolder, saves the user info and tracks the login. For every message, whatever its
 * code, it then marks the user step ready and asks the service to stop if all steps are done.
 */
package com.quanoto.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.netease.loginapi.LoginApiHolder;
import com.netease.loginapi.LoginConfig;

class InitHandler extends Handler {
    final InitializeService service;

    InitHandler(InitializeService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 107: {
                UserInfoStore.token = LoginConfig.getToken();
                UserInfoStore.userId = LoginConfig.getId();
                UserInfoStore.userName = LoginConfig.getUsername();
                // The photo URL is cleared here; UserInfoCallback can fill it again when a
                // non-blank one arrives.
                UserInfoStore.photoUrl = null;
                UserInfoStore.email = SpUtils.getHaitaoUserName(service);
                // 清除第三方登录信息
                SpUtils.setThirdPartUrsEmail(service, null);
                SpUtils.setThirdPartUrsToken(service, null);
                UserInfoStore.loginType = 0;

                Intent intent = new Intent();
                intent.setAction("com.quanoto.ACTION_LOGIN_STATUS");
                intent.putExtra("login_status", true);
                intent.putExtra("login_trigger", "login_trigger_auto_login");
                service.sendBroadcast(intent);

                LoginApiHolder.getInstance().unregisterHandler(service.handler);

                UserInfoStore.saveUserInfo(service);
                TrackUtils.trackLoginAccount(UserInfoStore.userName);
                break;
            }
        }
        // Runs after any message, so an unsuccessful result also counts as the user step being
        // done.
        service.userReady = true;
        service.stopIfDone();
    }
}
