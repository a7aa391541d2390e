/*
 * On tap, logs, starts a Weixin timeline share through SharePopWindow.shareWeixin(false) and then
 * dismisses the popup; bound only when the share data passes checkData.
 */
package com.quanoto.share;

import android.util.Log;
import android.view.View;

class WeixinCircleClickListener implements View.OnClickListener {

    final SharePopWindow popWindow;

    WeixinCircleClickListener(SharePopWindow popWindow){
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        Log.i(SharePopWindow.LOG_TAG, "share to Weixin circle");

        popWindow.shareWeixin(false);
        popWindow.dismiss();
    }


}
