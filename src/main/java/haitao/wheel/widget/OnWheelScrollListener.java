/*
 * Callback told when a WheelView's scrolling starts and when it finishes.
 */
package haitao.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingFinished(WheelView wheel);
    void onScrollingStarted(WheelView wheel);
}
