/*
 * Runs off the broadcast thread: onReceive hands the intent to AsyncThreadPool, and
 * requestARConfigIfNeed then passes it through a chain of early-return checks before asking
 * WalleGraphManager to request AR config. The checks are that the synchronous config value is not
 * -1, the intent is non-null, its RESULT extra is true, its OUTPUT_DATA extra is a Map whose
 * "result" entry reads as true, and mNeedUpdate is set. Any Throwable along the way is logged and
 * swallowed.
 */
package com.taobao.cameralink.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.taobao.android.artry.thread.AsyncThreadPool;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

public class ARPreloadBroadcastReceiver extends BroadcastReceiver {
    static {
        ReportUtil.addClassCallTime(1965848535);
    }

    private static final String TAG = ARPreloadBroadcastReceiver.class.getSimpleName();

    private void runRequestInBackground(Context context, Intent intent) {
        requestARConfigIfNeed(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The checks include a synchronous config read whose duration is logged, so they are
        // submitted to the thread pool rather than run inside onReceive.
        AsyncThreadPool.getInstance().submit(() -> {
            runRequestInBackground(context, intent);
        });
    }

    public void requestARConfigIfNeed(Context context, Intent intent) {
        try {
            long start = System.currentTimeMillis();
            // -1 is the only value that disables the preload; the elapsed time of this call is
            // logged whether or not it passes.
            boolean isEnableAR = WalleGraphManager.getOrangeConfigSync() != -1;
            Log.e(TAG, "the time of getting orange config is " + (System.currentTimeMillis() - start));
            if (!isEnableAR) {
                return;
            }
            if (intent == null) {
                return;
            }
            boolean result = intent.getBooleanExtra("com.tmall.android.dai.intent.extra.RESULT", false);
            if (!result) {
                return;
            }
            Serializable o = intent.getSerializableExtra("com.tmall.android.dai.intent.extra.OUTPUT_DATA");
            if (!(o instanceof Map)) {
                return;
            }
            Map map = (Map) o;
            if (!map.containsKey("result")) {
                return;
            }
            // The entry's string form is parsed, so Boolean true and the string "true" (in any
            // case) both pass, while any other value returns.
            if (!Boolean.valueOf(map.get("result").toString())) {
                return;
            }
            if (!WalleGraphManager.getInstance().mNeedUpdate) {
                return;
            }
            Log.e(TAG, "start invoking the preload task of ar init resources...");
            // The application context is stored rather than the receiver's context, which is only
            // valid during this broadcast.
            WalleGraphManager.getInstance().setContext(context.getApplicationContext());
            WalleGraphManager.getInstance().requestARConfig();
        } catch (Throwable e) {
            Log.e(TAG, "failed to check if invoking startRequestARConfig or not...", e);
        }
    }
}
