/*
 * Shows the launcher layout and, after a one-second delay, posts a sticky message with mWhat 125
 * on the default EventBus and then closes itself. The delayed task is kept in a field so onDestroy
 * can cancel it. If the activity is destroyed first, the message is never posted.
 */
package com.quanoto.app.launcher.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.component.BaseActivity;

import de.greenrobot.event.EventBus;

import task.TaskExecutor;

/**
 * 引导启动页
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate with zero resources, so no enter animation plays for this
        // screen.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher);

        initView();
    }

    private Runnable mLaunchTask;

    private void initView() {
        //正常启动
        mLaunchTask = new Runnable() {
            @Override
            public void run() {
                QuanotoMessage msg = new QuanotoMessage();
                msg.mWhat = 125;
                // A sticky post stays held by EventBus, so a subscriber that registers after this
                // point still receives the message.
                EventBus.getDefault().postSticky(msg);

                WelcomeActivity.this.finish();
            }
        };
        TaskExecutor.getInstance().postDelayed(mLaunchTask, 1000);
    }

    @Override
    public void onDestroy() {
        // Removes the pending task so it cannot post the message or call finish on an activity
        // that is already destroyed.
        TaskExecutor.getInstance().removeCallbacks(mLaunchTask);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁用回退键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getStatisticPageType() {
        return "new_guidancepage";
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }
}
