/*
 * Blank, title-less activity that routes a notification tap. It looks only at the first running
 * task from ActivityManager. When that task holds at most two activities, and a two-activity task
 * is based on MainActivity, it opens the intent's data URI or falls back to MainActivity. Every
 * path, including an exception, ends with finish().
 */
package com.quanoto.pushservice;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushReceiverActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(new LinearLayout(PushReceiverActivity.this));
        try {
            Uri dataUri = getIntent().getData();
            String mMsgId = getIntent().getStringExtra("msgId");
            int type = getIntent().getIntExtra("type", 0);
            ActivityManager acm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            boolean createMainActivity = false;
            List<ActivityManager.RunningTaskInfo> tasksInfo = acm.getRunningTasks(1);
            if (tasksInfo != null && tasksInfo.size() > 0) {
                ComponentName topActivity = tasksInfo.get(0).baseActivity;
                // A two-activity task whose base is not MainActivity sets this flag, which sends
                // control to the plain finish below without launching anything.
                if (tasksInfo.get(0).numActivities == 2) {
                    if (!topActivity.getClassName().equals(MainActivity.class.getName())) {
                        createMainActivity = true;
                    }
                }
                // Routing happens only for small tasks: with numActivities 3, or with the flag
                // set, the activity just finishes.
                if (tasksInfo.get(0).numActivities <= 2 && !createMainActivity) {
                    if (dataUri != null) {
                        // Type 1 opens the URL directly. Other types build an intent tagged with
                        // its notification-bar origin and the msgId.
                        if (1 == type) {
                            ActivityUtils.startActivityByUrl(this, dataUri.toString(), -1, false);
                        } else {
                            Intent intent = ActivityUtils.getIntentByUrl(this, dataUri.toString(), null);
                            intent.putExtra("come_from", "notification_bar");
                            intent.putExtra("msgId", mMsgId);
                            startActivity(intent);
                        }
                        // The wake-up is tracked with the target URL before finishing.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("目标url", dataUri.toString());
                        TrackUtils.trackEvent("APP唤醒", "次数", "push", map);
                        finish();
                    } else {
                        // Without a data URI, MainActivity is opened with tab 0 selected.
                        Intent startMainIntent = new Intent(PushReceiverActivity.this, MainActivity.class);
                        startMainIntent.putExtra("intent.select.tab", 0);
                        startActivity(startMainIntent);
                        finish();
                    }
                } else {
                    finish();

                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
