/*
 * Ends a follow submission. On success it shows a toast, hides the progress dialog, opens the main
 * screen on tab 0 and closes this screen. On failure it hides the progress dialog and shows a
 * toast.
 */
package com.quanoto.spring.ui.findhobby;

import android.content.Intent;

import com.quanoto.R;
import app.util.ToastUtils;
import com.quanoto.spring.service.BaseApi;
import com.quanoto.modules.main.controller.MainActivity;

  class FollowResultCallback implements BaseApi.ResultCallback<String> {

      final AddFollowActivity activity;

      FollowResultCallback(AddFollowActivity activity) { this.activity = activity;}

      @Override
      public void onFailure(int code, String errorMsg) {
          activity.dismissProgress();
          // Codes from -1 through -89999 show the server message as given; any other code, such as
          // 0, a positive value or -90000, shows the generic no-network text.
          if (code < 0 && code > -90000) {
              ToastUtils.showToastApp(errorMsg);
          } else {
              ToastUtils.showToastApp(activity.getString(R.string.no_network_toast));
          }
      }

      @Override
      public void onSuccess(String s) {
          ToastUtils.showToastApp(activity.getString(R.string.brand_focus_success));
          activity.dismissProgress();
          Intent intent = new Intent(activity, MainActivity.class);
          // CLEAR_TOP brings an existing main screen forward and removes the activities above it;
          // the extra passes 0 under the tab key.
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          intent.putExtra("intent.select.tab", 0);
          activity.startActivity(intent);
          activity.finish();
      }
  }
