/*
 * Forwards a dialog list choice to ActivityWebActivity.handlePhotoChoice. Only indexes 0, 1 and 2
 * are passed on; any other value of which, such as a negative button code, is ignored.
 */
package com.quanoto.spring.ui.activity;

import android.content.DialogInterface;

class ChoiceDialogListener implements DialogInterface.OnClickListener {
    ChoiceDialogListener(ActivityWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                activity.handlePhotoChoice(0);
                break;
            case 1:
                activity.handlePhotoChoice(1);
                break;
            case 2:
                activity.handlePhotoChoice(2);
                break;
            default:
                break;
        }
    }

    final ActivityWebActivity activity;
}
