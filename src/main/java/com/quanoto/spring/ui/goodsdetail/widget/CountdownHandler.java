/*
 * Runs the header's sale countdown. Each message measures the real time since the outer view's
 * lastTickTime and subtracts it from temainCountTime. It then redraws through setTimer and posts
 * itself again through outer.handler until the remaining time reaches zero.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.os.Handler;
import android.os.Message;

// 特卖倒计时：按实际流逝时间扣减剩余时间并安排下一次刷新
class CountdownHandler extends Handler {
    final GoodsDetailHeaderView outer;

    CountdownHandler(GoodsDetailHeaderView outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        Long currentTickTime = System.currentTimeMillis();
        Long delta = (currentTickTime - outer.lastTickTime);
        // If it woke early, for example 400 ms after the last tick, it waits the remaining 600 ms
        // and leaves the count unchanged.
        if (delta < 1000) {
            outer.handler.sendEmptyMessageDelayed(0, (1000L - delta));
        } else {
            outer.temainCountTime = outer.temainCountTime - delta;
            outer.setTimer(outer.temainCountTime);
            if (outer.temainCountTime > 0) {
                outer.lastTickTime = outer.lastTickTime + delta;
                // A late tick, such as delta 2500, fires again at once; delta 1200 waits 800 ms.
                if (delta > 2000) {
                    outer.handler.sendEmptyMessage(0);
                } else {
                    outer.handler.sendEmptyMessageDelayed(0, (2000 - delta));
                }
            }
        }
    }
}
