package com.quanoto.ui.order;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the payment countdown text on OrderDetailActivity. Each tick reads the order's
 * reminderTime in seconds, decrements it and posts message 0 to activity.handler.
 */
class OrderReminderHandler extends Handler {

    final OrderDetailActivity activity;

    OrderReminderHandler(final OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Long current = System.currentTimeMillis();
        Long interval = current - activity.latestTime;
        // A tick that comes less than 1000 ms after activity.latestTime is put off by the rest:
        // after 300 ms, it waits 700 ms more.
        if (interval < 1000) {
            activity.handler.sendEmptyMessageDelayed(0, 1000 - interval);
        } else {
            Long time = activity.order.getReminderTime();
            if (time > 0) {
                // Seconds are split into zero-padded hours, minutes and seconds: 3725 gives 01, 02
                // and 05.
                int second = (int) (time % 60);
                Long min = time / 60;
                int minute = (int) (min % 60);
                int hour = (int) (min / 60);
                String secondStr = second < 10 ? "0" + second + "秒" : second + "秒";
                String minuteStr = minute < 10 ? "0" + minute + "分" : minute + "分";
                String hourStr = hour < 10 ? "0" + hour + "时" : hour + "时";
                String timeStr = hourStr + minuteStr + secondStr;
                activity.introduceView.setText("您的订单已提交，请在" + timeStr + "内完成支付，超时订单自动取消");
                // latestTime moves up to now. The next message is sent at once if more than 2000
                // ms passed, otherwise after the rest of 2000 ms.
                activity.latestTime += interval;
                activity.order.setReminderTime(activity.order.getReminderTime() - 1);
                if (interval > 2000) {
                    activity.handler.sendEmptyMessage(0);
                } else {
                    activity.handler.sendEmptyMessageDelayed(0, 2000 - interval);
                }
            } else {
                // At zero or below, a fixed zero-time text shows and no further message is sent,
                // so the countdown stops.
                activity.introduceView.setText(
                        new StringBuilder().append("您的订单已提交，请在").append("00小时00分钟00秒").append("内完成支付，超时订单自动取消").toString());
            }
        }
    }
}
