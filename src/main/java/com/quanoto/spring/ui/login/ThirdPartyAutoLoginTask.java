/*
 * Background job that checks a saved third-party token with the server and, if the server accepts
 * it, restores the session into UserInfoStore. It sends the token, the id from b.c() and the
 * client IP to /services/checkMobToken. A first response line of 201 counts as success, after
 * which the job saves the user info and broadcasts a logged-in status. Once a request is made,
 * every outcome ends with owner.release().
 */
package com.quanoto.spring.ui.login;

import android.util.Log;

import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import com.netease.loginapi.http.HttpCodeException;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 联合登陆自动登陆检查接口
 */
class ThirdPartyAutoLoginTask implements Runnable {

    final LoginManager owner;
    final int loginType;

    ThirdPartyAutoLoginTask(LoginManager manager, int type) {
        owner = manager;
        loginType = type;
    }

    @Override
    public void run() {
        try {
            String token = SpUtils.getThirdPartUrsToken(owner.context);
            String id = com.netease.loginapi.b.c();
            // With no token or no id, nothing is sent and release is not called.
            if (StringUtils.isBlank(token) || StringUtils.isBlank(id)) {
                Log.d("URSLogin", "third part toke=" + token + ",id=" + id);
            } else {
                List<NameValuePair> params = new LinkedList<>();
                params.add(new BasicNameValuePair("token", token));
                params.add(new BasicNameValuePair("id", id));
                params.add(new BasicNameValuePair("userip", com.netease.loginapi.util.c.f(owner.context)));
                StringBuilder builder = new StringBuilder();
                builder.append("/services/checkMobToken").append("?").append(URLEncodedUtils.format(params, "UTF-8"));
                String result = "";
                try {
                    result = com.netease.loginapi.http.a_2.a().a(builder.toString());
                } catch (HttpCodeException e) {
                    e.printStackTrace();
                    Log.d("URSLogin", "third part auto login failed");
                    owner.release();
                    return;
                }
                String[] lines = result.split("\n");
                if (lines.length > 0) {
                    // Only the first line holds the status. A non-numeric line throws and reaches
                    // the outer catch, which releases the manager.
                    int code = Integer.parseInt(lines[0]);
                    if (code == 201) {
                        UserInfoStore.userId = id;
                        UserInfoStore.token = token;
                        UserInfoStore.email = SpUtils.getThirdPartUrsEmail(owner.context);
                        // loginType comes from the constructor, so the caller decides which
                        // third-party type is recorded.
                        UserInfoStore.loginType = loginType;
                        UserInfoStore.saveUserInfo(owner.context);
                        owner.broadcastLoginStatus(true);
                        TrackUtils.trackLoginAccount(UserInfoStore.userName);
                    } else {
                        Log.d("URSLogin", "third part auto login failed,result=" + result);
                    }
                }
                owner.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            owner.release();
            Log.d("URSLogin", "third part auto login failed!");
        }
    }

}
