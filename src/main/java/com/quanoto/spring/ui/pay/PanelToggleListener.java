/*
 * Dialog button handler that opens or updates panel 7, depending on whether a panel is open and on
 * the panelIndex given.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;

import com.quanoto.framework.ui.dialog.AdDialog;
import com.quanoto.framework.ui.dialog.DialogListeners;

final class PanelToggleListener implements DialogListeners.OnDialogButtonClickListener {

    final PayPopWindowActivity activity;
    final int panelIndex;

    PanelToggleListener(PayPopWindowActivity activity, int panelIndex) {
        this.activity = activity;
        this.panelIndex = panelIndex;
    }

    @Override
    public final boolean onClick(AdDialog dialog, View v, int which) {
        // With no panel open, indexes 2 to 4 toggle the quanoto bean panel as panel 7, and other
        // indexes do nothing.
        if (!activity.panelOpen) {
            switch (panelIndex) {
                case 2:
                case 3:
                case 4:
                    activity.togglePanel(activity.llQuanotoBean, activity.quanotoBeanView, 7, activity.cbQuanotoBean, activity.tvQuanotoBeanName);
                default:
                    break;
            }
        } else {
            // With a panel open, indexes 2 to 4 do nothing, and others switch to panel 7 and
            // update credits for that index.
            switch (panelIndex) {
                case 2:
                case 3:
                case 4:
                    break;
                default:
                    activity.switchPanel(7);
                    activity.updateCreditsDisplay(panelIndex);
                    break;
            }
        }
        // Returns false for every index.
        return false;
    }
}
