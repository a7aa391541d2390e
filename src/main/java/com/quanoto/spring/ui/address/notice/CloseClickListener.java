/*
 * Closes the notice popup when its close button is tapped, by calling dismiss on the popup that
 * owns it.
 */
package com.quanoto.spring.ui.address.notice;

import android.view.View;

/**
 * 友情提示-关闭监听器
 *
 */
class CloseClickListener implements View.OnClickListener {

    private final IdentificationNoticePopup owner;

    CloseClickListener(IdentificationNoticePopup idn) {
        owner = idn;
    }

    @Override
    public void onClick(View view) {
        owner.dismiss();
    }
}
