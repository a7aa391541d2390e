/*
 * Notifies the popup's callback on every touch on the suggestion list.
 */
package com.quanoto.spring.ui.search;

import android.view.MotionEvent;
import android.view.View;

class IntelligenceTouchListener implements View.OnTouchListener {

    final IntelligencePopupWindow popup;

    IntelligenceTouchListener(IntelligencePopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (popup.callback != null) {
            popup.callback.onSelectionChanged();
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and its rows
        // still receive clicks.
        return false;
    }
}
