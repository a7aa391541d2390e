/*
 * Starts an activity that sets its layout and then finishes at once, so it is on screen only
 * briefly before closing itself.
 */
package com.taobao.databoard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.core.util.activity.ActivityHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.quanoto.R;

public class TempActivity extends Activity {
    static {
        ReportUtil.addClassCallTime(-399349443);
    }

    public static void startTempActivity(Context context) {
        Intent intent = new Intent(context, TempActivity.class);
        // NEW_TASK is needed because the caller may pass a non-Activity context, such as the
        // application context, to startActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_temp);
        finish();
    }
}
