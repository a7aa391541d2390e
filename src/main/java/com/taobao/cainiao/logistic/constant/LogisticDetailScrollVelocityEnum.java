package com.taobao.cainiao.logistic.constant;

/**
 * How the finger left the detail page's list, from the vertical speed at ACTION_UP (pixels per millisecond, positive
 * downwards): fast, slow or light, up or down, or no move. LogisticDetailRecycleView.startScroll picks the panel's
 * next position from it.
 */
public enum LogisticDetailScrollVelocityEnum {
    NO_MOVE, SLIDE_DOWN_FAST, SLIDE_DOWN_SLOW, SLIDE_DOWN_LITE, SLIDE_UP_FAST, SLIDE_UP_SLOW, SLIDE_UP_LITE;

    private static final float FAST = 3f;
    private static final float SLOW = 1f;
    private static final float LITE = 0.1f;

    public static LogisticDetailScrollVelocityEnum getVelocityEnum(float yVelocity) {
        float speed = Math.abs(yVelocity);
        if (speed < LITE) {
            return NO_MOVE;
        }
        boolean down = yVelocity > 0;
        if (speed >= FAST) {
            return down ? SLIDE_DOWN_FAST : SLIDE_UP_FAST;
        }
        if (speed >= SLOW) {
            return down ? SLIDE_DOWN_SLOW : SLIDE_UP_SLOW;
        }
        return down ? SLIDE_DOWN_LITE : SLIDE_UP_LITE;
    }
}
