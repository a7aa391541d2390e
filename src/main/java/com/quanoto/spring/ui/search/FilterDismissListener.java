/*
 * Closes the filter popup when its root content view is tapped.
 */
package com.quanoto.spring.ui.search;

import android.view.View;

class FilterDismissListener implements View.OnClickListener {

    final FilterPopupWindow popup;

    FilterDismissListener(FilterPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
