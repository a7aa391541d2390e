/*
 * A tap asks the activity to slide out its login container view.
 */
package com.quanoto.spring.ui.login;

import android.view.View;

class ShowAccountListClickListener implements View.OnClickListener {

  final LoginActivity activity;

  ShowAccountListClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.slideOutView(activity.loginContainer);
  }

}
