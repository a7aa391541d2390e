/*
 * Checks the typed account and password when the login button is tapped. If both pass and the
 * network is up, it starts an email login through a new LoginManager and shows progress. Bad input
 * is reported by highlighting a field or showing a toast, and nothing is sent.
 */
package com.quanoto.spring.ui.login;

import android.view.View;

import com.quanoto.R;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.stat.SessionState;

class LoginButtonClickListener implements View.OnClickListener {

  final LoginActivity activity;

  LoginButtonClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // 注册登录结果的回调
    com.netease.loginapi.d.a().a(activity.handler);
    // LoginResultHandler later reads these two fields to repeat the login call.
    activity.pendingAccount = activity.usernameView.getText().toString();
    activity.pendingPassword = activity.passwordView.getText().toString();
    
    // Checks run in order: blank account, then blank password, then email format, so only the
    // first problem is shown.
    if (StringUtils.isBlank(activity.pendingAccount)) {
      activity.usernameView.setBackgroundColor(activity.getResources().getColor(R.color.orangered));
      activity.usernameView.requestFocus();
    } else if (StringUtils.isBlank(activity.pendingPassword)) {
      activity.passwordView.setBackgroundColor(activity.getResources().getColor(R.color.orangered));
      activity.passwordView.requestFocus();
    } else if (!activity.isValidEmail(activity.pendingAccount)) {
      ToastUtils.showToastOnUiThread(activity, "请输入正确的用户名");
    } else {
      if (!NetworkUtils.isNetworkConnected(activity)) {
        ToastUtils.showToastOnUiThread(activity, "网络连接错误！");
      } else {
        // Email login uses way 0, while the third-party buttons set 1, 2 and 3.
        activity.lastLoginWay = 0;
        LoginManager loginManager = new LoginManager(activity.getApplicationContext(),
                activity);
        loginManager.login(activity.pendingAccount, activity.pendingPassword);
        // Saved now because LoginResultHandler reads it back as the email on success.
        SpUtils.setHaitaoUserName(activity, activity.pendingAccount);
        UserInfoStore.email = activity.pendingAccount;
        activity.postUiTask();
        activity.showProgress();
      }
    }
    // Logged on every tap, including rejected ones.
    SessionState.trackEvent("登录注册", "登录", null, null);
  }
}
