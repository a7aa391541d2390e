/*
 * Dispatches login-service messages by their what code, updating the shared state in LoginManager
 * and UserInfoStore. Code 101 continues the flow, 109 opens an account chooser, and 106, 107 and
 * 110 copy the session into UserInfoStore and broadcast a logged-in status. Codes 108 and 408 end
 * a logout. Every branch except 101 and 109 calls owner.release(), so the manager's session ends
 * there.
 */
package com.quanoto.spring.ui.login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.quanoto.common.utils.SpUtils;

import java.util.List;

class LoginHandler extends Handler {

    final LoginManager owner;

    LoginHandler(LoginManager manager) {
        owner = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.i("URSLogin", "msg code=" + msg.what);
        switch (msg.what) {
            case 101:
                Log.i("URSLogin", "init success, id and key have stored");
                // loginInProgress chooses between two follow-up calls, and only the else branch
                // uses the stored account and password.
                if (owner.loginInProgress) {
                    com.netease.loginapi.d.a().c();
                } else {
                    com.netease.loginapi.d.a().a(owner.account, owner.password);
                }
                break;
            case 109:
                //多用户登录
                if (msg.obj instanceof List) {
                    // An empty or non-list payload is ignored, which leaves the manager
                    // unreleased.
                    List list = (List) msg.obj;
                    if (list.size() > 0) {
                        owner.showAccountChooser(list);
                    }
                }
                break;
            case 107:
            case 106:
            case 110:
                Log.i("URSLogin", "token check success");
                UserInfoStore.token = com.netease.loginapi.b.f();
                UserInfoStore.userId = com.netease.loginapi.b.c();
                UserInfoStore.userName = com.netease.loginapi.b.e();
                UserInfoStore.photoUrl = null;
                UserInfoStore.email = SpUtils.getHaitaoUserName(owner.context);
                // No photo is taken from the reply. The third-party email and token are blanked,
                // so a later ThirdPartyAutoLoginTask finds no token and sends nothing.
                SpUtils.setThirdPartUrsEmail(owner.context, "");
                SpUtils.setThirdPartUrsToken(owner.context, "");
                if (owner.listener != null) {
                    owner.listener.onSelectionChanged();
                }
                // Type 0 is the plain account type, which callDisplayName skips.
                UserInfoStore.loginType = 0;
                owner.broadcastLoginStatus(true);
                owner.release();
                break;
            case 108:
                Log.i("URSLogin", "logout success");
                if (owner.listener != null) {
                    owner.listener.onSelectionChanged();
                }
                owner.release();
                com.netease.loginapi.d.a().b(owner.handler);
                break;
            case 408:
                Log.i("URSLogin", "logout failed");
                if (owner.listener != null) {
                    owner.listener.onSelectionChanged();
                }
                owner.release();
                com.netease.loginapi.d.a().b(owner.handler);
                break;
            default:
                Log.i("URSLogin", "default");
                if (owner.listener != null) {
                    owner.listener.onFailure();
                }
                owner.release();
                break;
        }
    }
}
