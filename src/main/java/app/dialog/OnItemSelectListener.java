/*
 * Callback that receives the chosen model and its list position.
 */
package app.dialog;

import com.quanoto.modules.dialog.SingleSelectModel;

public interface OnItemSelectListener {
    void onSelected(SingleSelectModel model, int position);
}
