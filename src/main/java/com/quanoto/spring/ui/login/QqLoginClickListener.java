/*
 * Tapping this option sets the activity's lastLoginWay to 1 and tags the shared intent with the
 * "tencent_qq" provider extra. It then starts the intent for a result under request code 100 and
 * logs an analytics event.
 */
package com.quanoto.spring.ui.login;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class QqLoginClickListener implements View.OnClickListener {
  final LoginActivity activity;
  final Intent intent;

  QqLoginClickListener(LoginActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void onClick(View v) {
    activity.lastLoginWay = 1;
    intent.putExtra("thirdpart", "tencent_qq");
    activity.startActivityForResult(intent, 100);
    SessionState.trackEvent("登录注册", "其他方式", "QQ", null);
  }
}
