/*
 * A tap opens LoginWebviewActivity with the "getpassword" function extra and logs an analytics
 * event. Unlike the third-party buttons, it does not wait for a result.
 */
package com.quanoto.spring.ui.login;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class ForgotPasswordClickListener implements View.OnClickListener {
  final LoginActivity activity;

  ForgotPasswordClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    final Intent intent = new Intent(activity, LoginWebviewActivity.class);
    intent.putExtra("function", "getpassword");
    activity.startActivity(intent);
    SessionState.trackEvent("登录注册", "忘记密码", null, null);
  }
}
