/*
 * On tap, logs, starts a Yixin timeline share through SharePopWindow.shareYixin(false) and then
 * dismisses the popup; bound only when the share data passes checkData.
 */
package com.quanoto.share;

import android.util.Log;
import android.view.View;

class YixinCircleClickListener implements View.OnClickListener {

    final SharePopWindow popWindow;

    YixinCircleClickListener(SharePopWindow popWindow){
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        Log.i(SharePopWindow.LOG_TAG, "share to Yixin circle");
        popWindow.shareYixin(false);
        popWindow.dismiss();
    }

}
