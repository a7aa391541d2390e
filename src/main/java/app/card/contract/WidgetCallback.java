/*
 * Card widget contract for click and select listeners, an action trigger and two-string tracking.
 */
package app.card.contract;

import android.view.View;

public interface WidgetCallback {
    void setClickListener(View.OnClickListener l);
    void setSelectListener(ViewSelectListener l);
    void onAction();
    void onTrack(String v1, String v2);
}
