/*
 * Click handler for the account chooser dialog: the tapped row picks one entry from the stored
 * account list.
 */
package com.quanoto.spring.ui.login;

import android.content.DialogInterface;

import java.util.List;

class AccountSelectListener implements DialogInterface.OnClickListener {

    final LoginManager owner;
    final List accounts;

    AccountSelectListener(LoginManager manager, List list) {
        owner = manager;
        accounts = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index which is used directly on the list, so the dialog's rows must follow the
        // list's order.
        com.netease.loginapi.d.a().a(((com.netease.loginapi.l) accounts.get(which)).a());
    }
}
