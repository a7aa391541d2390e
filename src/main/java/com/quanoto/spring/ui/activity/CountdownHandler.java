/*
 * Drives the fragment's one-second countdown loop. Each message checks whether the type 2 end time
 * has passed, or failing that the type 4 one, and asks the fragment for fresh data of that type.
 * It then schedules the next message and redraws the visible countdowns.
 */
package com.quanoto.spring.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.quanoto.spring.model.app.InitializationAppInfo;

class CountdownHandler extends Handler {
    final ActivityTabFragment fragment;

    CountdownHandler(ActivityTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // An end time of 0 means no countdown. At most one type is requested per tick, and
        // requestSpecial's flag absorbs repeats while a request is pending.
        if (fragment.secondKillCountdownEnd > 0 && fragment.secondKillCountdownEnd - System.currentTimeMillis() -
                InitializationAppInfo.sDiffTime <= 0) {
            fragment.requestSpecial(2);
        } else if (fragment.finalCountdownEnd > 0 && fragment.finalCountdownEnd - System.currentTimeMillis() -
                InitializationAppInfo.sDiffTime <= 0) {
            fragment.requestSpecial(4);
        }
        fragment.countdownHandler.sendEmptyMessageDelayed(0, 1000);
        fragment.refreshCountdownViews();
    }
}
