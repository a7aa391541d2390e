/*
 * Sends an anchor position to a CommAdapterHost handler as a message with what=1 and the position
 * in arg1. postPosition defers this through the view's queue. postPositionIfShow also skips views
 * that are not visible. When the position is 0, the sent value is the view's horizontal center on
 * screen instead.
 */
package com.quanoto.goodsdetail.utils;

import android.os.Message;
import android.view.View;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;

public class ScrollPositionHelper {
    /**
     * 发送选中锚点位置的消息
     */
    public static void sendPositionMessage(CommAdapterHost mComAdapterHost, int position, View view) {
        // Nothing is sent without a host and its handler. A position of 0 reads the view, so the
        // view must then be non-null.
        if (mComAdapterHost != null && mComAdapterHost.getHandler() != null) {
            // position 为 0 时，取 view 在屏幕上的水平中心位置
            if (position == 0) {
                final int[] location = new int[2];
                view.getLocationOnScreen(location);
                // For example, a view whose left edge is at x=100 and whose measured width is 200
                // gives 100 + 100 = 200.
                position = location[0] + view.getMeasuredWidth() / 2;
            }
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = position;
            mComAdapterHost.getHandler().sendMessage(message);
        }
    }

    public static void postPositionIfShow(final CommAdapterHost mComAdapterHost, final View view, final int position) {
        // Views that are GONE or INVISIBLE send nothing.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        postPosition(mComAdapterHost, view, position);
    }

    public static void postPosition(final CommAdapterHost mComAdapterHost, final View view, final int position) {
        if (view == null) {
            return;
        }
        // Runs later through the view's queue, so the screen location and measured width are read
        // after the current layout work, not during the caller's frame.
        view.post(new Runnable() {
            @Override
            public void run() {
                sendPositionMessage(mComAdapterHost, position, view);
            }
        });
    }
}
