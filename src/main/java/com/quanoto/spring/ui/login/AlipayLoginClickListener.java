/*
 * Tapping this option sets the activity's lastLoginWay to 3 and tags the shared intent with the
 * "alipay" provider extra. It then starts the intent for a result under request code 100 and logs
 * an analytics event.
 */
package com.quanoto.spring.ui.login;

import android.content.Intent;
import android.view.View;

import com.quanoto.spring.common.stat.SessionState;

class AlipayLoginClickListener implements View.OnClickListener {
  final LoginActivity activity;
  final Intent intent;

  AlipayLoginClickListener(LoginActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void onClick(View v) {
    activity.lastLoginWay = 3;
    intent.putExtra("thirdpart", "alipay");
    activity.startActivityForResult(intent, 100);
    SessionState.trackEvent("登录注册", "其他方式", "支付宝", null);
  }

}
