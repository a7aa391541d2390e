/*
 * On tap, logs, starts a Yixin chat share through SharePopWindow.shareYixin(true) and then
 * dismisses the popup; bound only when the share data passes checkData.
 */
package com.quanoto.share;

import android.util.Log;
import android.view.View;

class YixinClickListener implements View.OnClickListener {

    final SharePopWindow popWindow;

    YixinClickListener(SharePopWindow popWindow){
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        Log.i(SharePopWindow.LOG_TAG, "share to Yixin");
        popWindow.shareYixin(true);
        popWindow.dismiss();
    }
}
