/*
 * Shows PaySuccessView's share popup centered, with no offset, in the window of goOutView.
 */
package com.quanoto.spring.ui.pay;

import android.view.Gravity;
import android.view.View;

class SharePopupListener implements View.OnClickListener {

    final PaySuccessView view;

    SharePopupListener(PaySuccessView instance) {
        view = instance;
    }

    @Override
    public void onClick(View v) {
        view.sharePopup.showAtLocation(view.goOutView, Gravity.CENTER, 0, 0);

    }

}
