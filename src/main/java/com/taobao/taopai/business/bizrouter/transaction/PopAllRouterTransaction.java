/*
 * Router transaction that ends the current activity, passing the incoming intent back as an OK
 * result and ignoring the request and result codes it receives.
 */
package com.taobao.taopai.business.bizrouter.transaction;

import android.app.Activity;
import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PopAllRouterTransaction extends RouterTransaction {
    static {
        ReportUtil.addClassCallTime(-1976904584);
    }

    @Override
    public void execute(final int requestCode, final int resultCode, final Intent data, final Activity currentActivity) {
        // With no current activity there is nothing to finish, so the call does nothing.
        if (currentActivity != null) {
            currentActivity.setResult(Activity.RESULT_OK, data);
            currentActivity.finish();
        }
    }
}
