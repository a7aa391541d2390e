/*
 * Handles clicks on notifications delivered through vendor channels. onMessage forwards the click
 * to AgooMessageHandler.onMessageClicked on the main thread, then closes the activity.
 */
package com.quanoto.modules.agoo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.log.KLog;

import com.taobao.agoo.BaseNotifyClickActivity;

public class ThirdNotifyClickedActivity extends BaseNotifyClickActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        KLog.warnFormatted("KLMSG", "ThirdNotifyClickedActivity", "onCreate: %s", intent != null ? intent.getExtras() : null);
    }

    @Override
    public void onMessage(Intent intent) {
        // Off the main thread, the call is re-posted to the UI thread, where it re-enters this
        // same check and takes the first branch.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            try {
                KLog.debugFormatted("KLMSG", "ThirdNotifyClickedActivity", "onMessage: %s", intent != null ? intent.getExtras() : null);
                AgooMessageHandler.onMessageClicked(this, intent);
            } finally {
                // Runs in finally so the activity closes even if the click handler throws.
                finish();
            }
        } else {
            KLog.debug("KLMSG", "ThirdNotifyClickedActivity", "dispatch message to main thread");
            // The intent is captured by the lambda and handled unchanged on the UI thread.
            this.runOnUiThread(() -> onMessage(intent));
        }
    }
}
