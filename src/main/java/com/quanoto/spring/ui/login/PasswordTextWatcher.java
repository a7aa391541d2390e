/*
 * Keeps the password field's look in step with its content. Each edit first resets the field's
 * highlight, then shows the clear button for non-blank text or hides it.
 */
package com.quanoto.spring.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;

class PasswordTextWatcher implements TextWatcher {

  final LoginActivity activity;
  final ImageButton button;

  PasswordTextWatcher(LoginActivity activity, ImageButton button) {
    this.activity = activity;
    this.button = button;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Runs before every edit, undoing the highlight that LoginButtonClickListener sets on a blank
    // password.
    activity.passwordView.setBackgroundColor(activity.getResources().getColor(R.color.click_gray));
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Whitespace-only text counts as blank, so the button hides.
    if (StringUtils.isNotBlank(s.toString())) {
      button.setVisibility(View.VISIBLE);
    } else {
      button.setVisibility(View.GONE);
    }
  }

}
