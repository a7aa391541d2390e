/*
 * Passes taps on the popup's empty container area to the popup's key-select listener through
 * onEmptyAreaClick, if a listener is set.
 */
package com.quanoto.spring.ui.search;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {
    final SearchRecommendPopup popup;
    ContainerClickListener(SearchRecommendPopup popup) {
        this.popup = popup;
    }
    
    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            popup.listener.onEmptyAreaClick();
        }
    }
}
