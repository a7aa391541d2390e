/*
 * Empties the activity's password field when the attached view is tapped, because passing null to
 * setText leaves the field blank.
 */
package com.quanoto.spring.ui.login;

import android.view.View;

class ClearPasswordClickListener implements View.OnClickListener {
  final LoginActivity activity;

  ClearPasswordClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.passwordView.setText(null);
  }
}
