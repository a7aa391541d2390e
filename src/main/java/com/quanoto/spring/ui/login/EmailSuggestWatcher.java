/*
 * Rebuilds the username field's account suggestions and toggles its clear button as the user
 * types. Before each edit the field's highlight goes back to the normal color. After each edit the
 * adapter's list is rebuilt from LoginActivity.EMAIL_SUFFIXES and refreshed.
 */
package com.quanoto.spring.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class EmailSuggestWatcher implements TextWatcher {

  final LoginActivity activity;
  final ImageButton button;
  final LoginActivity.AccountSuggestAdapter adapter;

  EmailSuggestWatcher(LoginActivity activity, ImageButton button, LoginActivity.AccountSuggestAdapter adapter) {
    this.activity = activity;
    this.button = button;
    this.adapter = adapter;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    activity.usernameView.setBackgroundColor(activity.getResources().getColor(R.color.click_gray));
  }

  @Override
  public void afterTextChanged(Editable s) {
    final String input = s.toString();
    String emailSuffix = null;
    String emailPrefix = null;

    if (StringUtils.isNotBlank(input)) {
      button.setVisibility(View.VISIBLE);
      if (input.contains("@")) {
        // Text from the first '@' onward is the suffix, and the text before it is the prefix, so
        // "bob@ma" gives "@ma" and "bob".
        emailSuffix = input.substring(input.indexOf("@"), input.length());
        emailPrefix = input.substring(0, input.indexOf("@"));
      }
    } else {
      button.setVisibility(View.GONE);
    }

    final List<String> hints = new ArrayList<String>();
    if (input.length() > 0) {
      if (StringUtils.isNotBlank(emailSuffix)) {
        for ( int i = 0; i <  LoginActivity.EMAIL_SUFFIXES.length; i++ ) {
          // An entry matches when it contains the typed suffix anywhere, so "bob@" matches every
          // entry that contains '@'.
          if (LoginActivity.EMAIL_SUFFIXES[i].contains(emailSuffix)) {
            hints.add( emailPrefix + LoginActivity.EMAIL_SUFFIXES[i]);
          }
        }
      } else {
        for ( int i = 0; i < LoginActivity.EMAIL_SUFFIXES.length; i++ ) {
          hints.add(i, input + LoginActivity.EMAIL_SUFFIXES[i]);
        }
      }
    }
    // Empty input leaves hints empty, which clears the list.
    adapter.suggestions = hints;
    adapter.notifyDataSetChanged();
  }

}
