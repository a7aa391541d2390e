/*
 * Click listener that forwards a click to the subclass only when at least mClickDelayTime
 * milliseconds have passed since the last forwarded click.
 */
package app.ui.touch;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止快速点击的监听器抽象类，防止出现快速点击产生多个事件。
 */
public abstract class ForbidFastClickListener implements View.OnClickListener {
    private long mLastClickTime;

    public long mClickDelayTime = 1000;

    @Override
    public void onClick(View v) {
        // elapsedRealtime keeps counting from boot and does not follow wall-clock changes, so
        // adjusting the system time cannot open or close the window.
        long currentTime = SystemClock.elapsedRealtime();
        if (Math.abs(currentTime - mLastClickTime) >= mClickDelayTime) {
            onForbidFastClick(v);
            // Only forwarded clicks move the timestamp. With the 1000 ms default, a click at 5000
            // passes, one at 5600 is dropped, and one at 6000 passes again.
            mLastClickTime = currentTime;
        }
    }

    /**
     * 禁止快速点击的方法，子类代码实现
     *
     * @param v 点击事件绑定的View
     */
    public abstract void onForbidFastClick(View v);
}
