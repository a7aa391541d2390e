/*
 * Shows the password clear button when the field gains focus and already holds non-blank text, and
 * hides it whenever focus leaves. Gaining focus with blank text leaves the button as it was.
 */
package com.quanoto.spring.ui.login;

import android.view.View;
import android.widget.ImageButton;

import com.quanoto.base.util.StringUtils;

class PasswordFocusListener implements View.OnFocusChangeListener {

  final LoginActivity activity;
  final ImageButton button;

  PasswordFocusListener(LoginActivity activity, ImageButton button) {
    this.activity = activity;
    this.button = button;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      if (StringUtils.isNotBlank(activity.passwordView.getText().toString())) {
        button.setVisibility(View.VISIBLE);
      }
    } else {
      button.setVisibility(View.GONE);
    }
  }

}
