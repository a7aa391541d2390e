/*
 * Handles login message codes on LoginActivity's handler. Code 101 calls d.a() again, while 106,
 * 107 and 110 store the session in UserInfoStore, save it and notify the activity. Any other code
 * calls onFailure.
 */
package com.quanoto.spring.ui.login;

import android.os.Handler;
import android.os.Message;

import com.quanoto.common.utils.SpUtils;

class LoginResultHandler extends Handler {

  final LoginActivity activity;

  LoginResultHandler(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 101: {
      // With keepProgress set it calls d.a().c(); otherwise it repeats the login with the account
      // and password that the login button stored.
      if (activity.keepProgress) {
        com.netease.loginapi.d.a().c();
      } else {
        com.netease.loginapi.d.a().a(activity.pendingAccount, activity.pendingPassword);
      }
      break;
    }
    case 106:
    case 107:
    case 110: {
      UserInfoStore.token = com.netease.loginapi.b.f();
      UserInfoStore.userId = com.netease.loginapi.b.c();
      UserInfoStore.userName = com.netease.loginapi.b.e();
      UserInfoStore.photoUrl = null;
      // The email is the name LoginButtonClickListener saved, and any stored third-party values
      // are cleared.
      UserInfoStore.email = SpUtils.getHaitaoUserName(activity);
      SpUtils.setThirdPartUrsEmail(activity, null);
      SpUtils.setThirdPartUrsToken(activity, null);
      UserInfoStore.loginType = 0;
      com.netease.loginapi.d.a().b(activity.handler);
      UserInfoStore.saveUserInfo(activity);
      activity.onSelectionChanged();
      break;
    }
    default: {
      activity.onFailure();
    }
    }
  }
}
