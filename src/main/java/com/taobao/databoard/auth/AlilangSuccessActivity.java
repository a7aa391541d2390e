/*
 * Final step of the login flow: on creation it reports to the callback stored by
 * AliLangLogin.checkAuth and then closes itself. Success is reported only when the databoard
 * manager has a foreground activity, and onFailed is called otherwise. If no callback was stored,
 * nothing is reported.
 */
package com.taobao.databoard.auth;

import android.app.Activity;
import android.os.Bundle;

import com.quanoto.core.util.activity.ActivityHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoardManager;
import com.taobao.databoard.IDataboardAuthResultCallback;

public class AlilangSuccessActivity extends Activity {
    static {
        ReportUtil.addClassCallTime(336911879);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        IDataboardAuthResultCallback callback = AliLangLogin.getsResultCallback();
        if (callback != null) {
            Activity activity = DataBoardManager.getInstance(getBaseContext()).getForegroundActivity();
            if (activity != null) {
                callback.onSuccess();
            } else {
                callback.onFailed();
            }
        }
        finish();
    }
}
