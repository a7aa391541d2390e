/*
 * Tapping this option sets the activity's lastLoginWay to 2 and tags the shared intent with the
 * "sina_weibo" provider extra. It then starts the intent for a result under request code 100 and
 * logs an analytics event.
 */
package com.quanoto.spring.ui.login;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class WeiboLoginClickListener implements View.OnClickListener {

  final LoginActivity activity;
  final Intent intent;

  WeiboLoginClickListener(LoginActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void onClick(View v) {
    activity.lastLoginWay = 2;
    intent.putExtra("thirdpart", "sina_weibo");
    activity.startActivityForResult(intent, 100);
    SessionState.trackEvent("登录注册", "其他方式", "微博", null);
  }

}
