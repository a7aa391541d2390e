/*
 * Absorbs taps on the popup's main content so they are not passed to the outer layout, whose
 * listener would dismiss the popup.
 */
package com.quanoto.spring.ui.address.notice;

import android.view.View;

/**
 * 友情提示-内容区域点击监听
 *
 */
class ContentClickListener implements View.OnClickListener {

    private final IdentificationNoticePopup owner;

    ContentClickListener(IdentificationNoticePopup idn) {
        owner = idn;
    }

    @Override
    public void onClick(View view) {
        //do nothing
    }

}
