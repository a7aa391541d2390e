/*
 * Callback that receives a view and a flag for its selection state.
 */
package app.card.contract;

import android.view.View;

public interface ViewSelectListener {
    void onViewSelected(View v, boolean selected);
}
