/*
 * Closes the benefit dialog when a share button in its view is pressed, so the reopened commission
 * window replaces it.
 */
package com.quanoto.modules.share.newarch.subsciber

import app.dialog.PlainDialog
import com.quanoto.modules.share.newarch.subsciber.ShareCommissionWorker.ShareCommissionBenefitView

class DialogDismissListener(val dialog: PlainDialog) : ShareCommissionBenefitView.ShareAgainListener {
    override fun onShareAgain() {
        dialog.dismiss()
    }
}
