/*
 * Reduces the positional button callback to a single right-button hook. LEFT dismisses the dialog
 * and reports not consumed, RIGHT returns whatever onRightButton decides, and any other position,
 * such as MIDDLE from the close view, falls through to false.
 */
package dialog3;

import android.view.View;

import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.callback.ButtonPosition;

import dialog.callback.OnDialogButtonPositionListener;

public abstract class DialogButtonAdapter implements OnDialogButtonPositionListener {
    /**
     * Returning false lets handleButtonClick dismiss the dialog afterwards; returning true keeps
     * it open.
     */
    public abstract boolean onRightButton(CommonDialog commonDialog, View view);

    @Override
    public boolean onPositionClick(CommonDialog commonDialog, View view, ButtonPosition position) {
        switch (position) {
            case LEFT:
                commonDialog.dismiss(true);
                break;
            case RIGHT:
                return onRightButton(commonDialog, view);
        }
        return false;
    }
}
