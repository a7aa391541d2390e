/*
 * Does nothing on click, but attaching it makes the view clickable, so its taps are consumed.
 */
package com.quanoto.spring.ui.login;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

  final LoginActivity activity;

  EmptyClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // do nothing here
  }

}
