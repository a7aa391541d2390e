/*
 * When MainActivity's advertisement popup is dismissed, this shows the interest popup and then
 * clears advertisePopup, so the two popups appear one after the other.
 */
package com.quanoto.spring.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final MainActivity activity;

    PopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.showInterestPopup();
        // 修改状态变量
        activity.advertisePopup = null;
    }
}
