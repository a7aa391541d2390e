/*
 * Receives a CommonDialog button click with the clicked view and an integer button index.
 */
package dialog.callback;

import android.view.View;

import com.quanoto.modules.dialog.builder.CommonDialog;

public interface OnDialogButtonClickListener {
    boolean onButtonClick(CommonDialog commonDialog, View v, int which);
}
