/*
 * Dismisses the share popup when the cancel view is tapped; SharePopWindow attaches it in
 * initViews.
 */
package com.quanoto.share;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final SharePopWindow popWindow;

    CancelClickListener(SharePopWindow popWindow){
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        popWindow.dismiss();
    }
}
