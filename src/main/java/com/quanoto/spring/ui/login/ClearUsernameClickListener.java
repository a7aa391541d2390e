/*
 * Empties the activity's username field when the attached view is tapped, because passing null to
 * setText leaves the field blank.
 */
package com.quanoto.spring.ui.login;

import android.view.View;

class ClearUsernameClickListener implements View.OnClickListener {
  final LoginActivity activity;

  ClearUsernameClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.usernameView.setText(null);
  }
}
