/*
 * Finishes a pick-up submission for RefundPickUpAutoAuditActivity. Both outcomes end the loading
 * state, re-enable the sheet's negative button and dismiss the sheet. An error also shows its
 * message as a toast, while success calls refreshReturnGoodsPage, sets RESULT_OK and finishes the
 * activity.
 */
package com.quanoto.aftersale.activity

import android.app.Activity
import app.util.ToastUtils
import com.quanoto.modules.net.QuanotoRequestEngine
import dialog.MessageDialog

class PickUpSubmitCallback(private val activity: RefundPickUpAutoAuditActivity, private val dialog: MessageDialog) : QuanotoRequestEngine.ResponseCallback<String> {
    override fun onError(code: Int, msg: String, extra: Any?) {
        activity.endLoading()
        dialog.negativeButton.isEnabled = true
        ToastUtils.showTextToast(msg)
        dialog.dismiss()
    }

    override fun onSuccess(result: String) {
        activity.endLoading()
        dialog.negativeButton.isEnabled = true
        activity.refreshReturnGoodsPage()
        dialog.dismiss()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

}
