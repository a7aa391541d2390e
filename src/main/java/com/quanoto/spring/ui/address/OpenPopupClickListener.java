/*
 * Shows the identification help popup. It first hides the keyboard tied to the ID field, then
 * creates a new popup on each tap and centres it in the window that holds the save button.
 */
package com.quanoto.spring.ui.address;

import android.view.Gravity;
import android.view.View;

import com.quanoto.spring.common.stat.InputMethodUtils;
import com.quanoto.spring.ui.address.notice.IdentificationNoticePopup;

class OpenPopupClickListener implements View.OnClickListener {
    final AddressEditView owner;

    OpenPopupClickListener(AddressEditView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        InputMethodUtils.hideKeyboard(owner.idCodeEdit, owner.context);
        owner.helpPopup = new IdentificationNoticePopup(owner.context);
        owner.helpPopup.showAtLocation(owner.saveButton, Gravity.CENTER, 0, 0);
    }
}
