/*
 * Callback told a WheelView's value changed, with old and new values.
 */
package haitao.wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
