/*
 * On tap, logs, starts a Weibo share through SharePopWindow.shareWeibo and then dismisses the
 * popup; bound only when the share data passes checkData.
 */
package com.quanoto.share;

import android.util.Log;
import android.view.View;

class WeiboClickListener implements View.OnClickListener {

    final SharePopWindow popWindow;

    WeiboClickListener(SharePopWindow popWindow){
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        Log.i(SharePopWindow.LOG_TAG, "share to Weibo");
        popWindow.shareWeibo();
        popWindow.dismiss();
    }
}
