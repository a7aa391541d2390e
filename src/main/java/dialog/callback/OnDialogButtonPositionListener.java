/*
 * Receives a CommonDialog button click with the clicked view and its ButtonPosition, returning a
 * boolean.
 */
package dialog.callback;

import android.view.View;

import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;

public interface OnDialogButtonPositionListener {
    boolean onPositionClick(CommonDialog commonDialog, View v, ButtonPosition which);
}
