/*
 * Dismisses the notice popup when the full-screen outer layout around its content is tapped.
 */
package com.quanoto.spring.ui.address.notice;

import android.view.View;

/**
 * 友情提示-外部点击监听器
 *
 */
class OutsideClickListener implements View.OnClickListener {

    private final IdentificationNoticePopup owner;

    OutsideClickListener(IdentificationNoticePopup idn) {
        owner = idn;
    }

    @Override
    public void onClick(View v) {
        owner.dismiss();
    }
}
