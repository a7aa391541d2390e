/*
 * Drives the fragment's activity countdown by posting message 0 to itself again and again. Each
 * run reads and advances the fragment's lastTickTime and countdownMillis, and passes every new
 * remaining time to updateCountdown until it drops to zero or below.
 */
package com.quanoto.spring.ui.goodsdetail.evaluate;

import android.os.Handler;
import android.os.Message;

import com.quanoto.common.utils.Logger;

// 定时更新时间
class CountdownHandler extends Handler {
    final GoodsDetailFragment fragment;

    CountdownHandler(GoodsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Time elapsed since the last tick. On the first tick lastTickTime is still 0, so this
        // value is the whole current clock. Subtracting it turns the absolute time stored in
        // countdownMillis into a remaining duration.
        Long currentTime = System.currentTimeMillis() - fragment.lastTickTime;
        Logger.debug("mRemainedTime1:" + fragment.lastTickTime + "--currentTime:"
                + currentTime);
        // A message that arrives early is posted again for the rest of the second; for example,
        // 300 ms elapsed gives a 700 ms delay.
        if (currentTime < 1000) {
            fragment.countdownHandler.sendEmptyMessageDelayed(0, 1000 - currentTime);
        } else {
            Logger.debug("mRemainedTime2:" + fragment.countdownMillis + "--currentTime:"
                    + currentTime);
            fragment.countdownMillis -= currentTime;

            fragment.updateCountdown(fragment.countdownMillis);
            if (fragment.countdownMillis > 0) {
                fragment.lastTickTime += currentTime;
                // lastTickTime now equals the current clock, so a delay of 2000 minus elapsed puts
                // the next tick about one second later: 1000 ms elapsed gives a 1000 ms delay.
                // After a long gap, such as the first tick, the next message is sent at once and
                // then waits through the early branch.
                if (currentTime > 2000) {
                    fragment.countdownHandler.sendEmptyMessage(0);
                } else {
                    fragment.countdownHandler.sendEmptyMessageDelayed(0, 2000 - currentTime);
                }
            }
        }
    }
}
