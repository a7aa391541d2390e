/*
 * Shows the welcome layout for about a second, then opens MainActivity and closes itself. initView
 * builds one launch task and posts it with a 1000 ms delay. onPostResume posts the same task again
 * through postDelayedOnce, and onPause removes it, so leaving the screen cancels the pending jump.
 */
package com.quanoto.modules.boot.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import task.TaskExecutor;

public class WelcomeActivity extends BaseActivity implements LaunchPage {
    static {
        ReportUtil.addClassCallTime(-564452642);
        ReportUtil.addClassCallTime(293997574);
    }

    private Runnable mLaunchTask;

    private void initView() {
        mLaunchTask = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        TaskExecutor.getInstance().postDelayed(mLaunchTask, 1000);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.activity_out_same_time);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the welcome screen opens with no entry animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kl_welcome_layout);
        initView();
    }

    @Override
    public String getStatisticPageType() {
        return "new_guidancepage";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is not passed to super, which skips the default back-key handling; the screen
            // waits for the launch task instead.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        TaskExecutor.getInstance().postDelayedOnce(mLaunchTask, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Without this removal, the task would still open MainActivity while this screen is in the
        // background.
        TaskExecutor.getInstance().removeCallbacks(mLaunchTask);
    }
}
