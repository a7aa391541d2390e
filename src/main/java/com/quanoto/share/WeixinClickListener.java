/*
 * On tap, logs, starts a Weixin chat share through SharePopWindow.shareWeixin(true) and then
 * dismisses the popup; bound only when the share data passes checkData.
 */
package com.quanoto.share;

import android.util.Log;
import android.view.View;

class WeixinClickListener implements View.OnClickListener {

    final SharePopWindow popWindow;

    WeixinClickListener(SharePopWindow popWindow){
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        Log.i(SharePopWindow.LOG_TAG, "share to Weixin");
        popWindow.shareWeixin(true);
        popWindow.dismiss();
    }
}
