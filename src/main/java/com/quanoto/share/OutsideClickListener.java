/*
 * Dismisses the share popup when its root content view is tapped; SharePopWindow attaches it in
 * initViews.
 */
package com.quanoto.share;

import android.view.View;

class OutsideClickListener implements View.OnClickListener {

    final SharePopWindow popWindow;

    OutsideClickListener(SharePopWindow popWindow){
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        popWindow.dismiss();
    }
}
