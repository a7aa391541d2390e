/*
 * Process-wide fast-click check backed by one static timestamp, which every caller reads and
 * overwrites.
 */
package app.ui.touch;

public class ClickThrottle {

    public static long lastClickTime = 0;
    
    /**
     * 500毫秒内不允许重复点击造成相应事件重复触发
     *
     * @return 是否为快速点击
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) > 500) {
            flag = false;
        } else {
            flag = true;
        }
        // The timestamp moves on every call, fast or not, so calls at t, t+400 and t+800 ms report
        // fast for the last two. A gap of exactly 500 ms still counts as fast.
        lastClickTime = curClickTime;
        return flag;
    }
}
