/*
 * Deprecated callback for an item click in a CommonDialog, given the view and the item position.
 */
package dialog.callback;

import android.view.View;

import com.quanoto.modules.dialog.builder.CommonDialog;

@Deprecated
public interface OnDialogItemClickListener {
    boolean onItemClick(CommonDialog dialog, View v, int position);
}
