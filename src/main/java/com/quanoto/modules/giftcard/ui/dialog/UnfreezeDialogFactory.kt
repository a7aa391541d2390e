package com.quanoto.modules.giftcard.ui.dialog

import com.quanoto.modules.dialog.DialogCallbacks

/**
 * The frozen card's dialog: its confirm button calls the service phone.
 */
class UnfreezeDialogFactory {
    class UnfreezeDialogCompanion {
        class UnfreezeDialogListener(private val onCall: (String) -> Unit, private val servicePhone: String) :
                DialogCallbacks.DialogClickListener {
            override fun onClick() {
                onCall(servicePhone)
            }
        }
    }
}
