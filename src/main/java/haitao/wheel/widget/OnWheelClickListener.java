/*
 * Callback told which item index of a WheelView was clicked.
 */
package haitao.wheel.widget;

public interface OnWheelClickListener {
    void onClicked(WheelView wheel, int itemIndex);
}
