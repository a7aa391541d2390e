/*
 * A tap opens LoginWebviewActivity with the "register" function extra and logs an analytics event.
 * Unlike the third-party buttons, it does not wait for a result.
 */
package com.quanoto.spring.ui.login;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class RegisterClickListener implements View.OnClickListener {
  final LoginActivity activity;

  RegisterClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    String function = "register";
    final Intent intent = new Intent(activity, LoginWebviewActivity.class);
    intent.putExtra("function", function);
    activity.startActivity(intent);
    SessionState.trackEvent("登录注册", "我要注册", null, null);
  }
}
