/*
 * Moves focus to the password field when a suggestion row is picked. The chosen row's position is
 * not read here.
 */
package com.quanoto.spring.ui.login;

import android.view.View;
import android.widget.AdapterView;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

  final LoginActivity activity;

  SuggestionItemClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (activity.usernameView != null) {
      activity.passwordView.requestFocus();
    }
  }

}
