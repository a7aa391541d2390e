/*
 * Launches an activity whose creation schedules, on the main thread, a call one second later that
 * kills the package's processes.
 */
package com.quanoto.modules.boot.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.util.ProcessUtils;
import com.quanoto.core.util.activity.ActivityHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RestartActivity extends Activity {

    static {
        ReportUtil.addClassCallTime(-750293435);
    }

    public static void restartApp(Context context) {
        Intent intent = new Intent(context, RestartActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ActivityHelper's hook before the framework's onCreate.
        ActivityHelper.onPreCreate(this);
        super.onCreate(savedInstanceState);
        // Handler binds to the calling thread's looper, which is the main thread here, so the kill
        // runs 1000 ms later on it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProcessUtils.killAllPackageProcesses();
            }
        }, 1000);
    }
}
