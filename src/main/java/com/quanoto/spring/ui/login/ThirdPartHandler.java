/*
 * Reacts to message codes for ThirdPartLoginActivity. Code 101 calls loadOauthUrl, while 401, 501
 * and 502 each show a toast, set RESULT_CANCELED and finish the activity.
 */
package com.quanoto.spring.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.util.ToastUtils;

class ThirdPartHandler extends Handler {

  final ThirdPartLoginActivity activity;

  ThirdPartHandler(ThirdPartLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Every code is logged, including those the switch ignores.
    Log.i( "ThirdPartLoginActivity" , "msg code=" + msg.what);
    final Context context = activity.getApplicationContext();
    switch (msg.what) {
    case 101:
      activity.loadOauthUrl();
      break;
    case 401:
      ToastUtils.showToastOnUiThread(context, "initial error");
      activity.setResult(Activity.RESULT_CANCELED);
      activity.finish();
      break;
    case 501:
      ToastUtils.showToastOnUiThread(context, "no net work");
      activity.setResult(Activity.RESULT_CANCELED);
      activity.finish();
      break;
    case 502:
      ToastUtils.showToastOnUiThread(context, "net work error");
      activity.setResult(Activity.RESULT_CANCELED);
      activity.finish();
      break;
    // Unknown codes leave the activity open.
    default:
      break;
    }
  }

}
