package com.quanoto.modules.giftcard.riskcontrol

import android.content.Context
import android.text.InputType
import android.widget.EditText
import app.util.ToastUtils
import com.quanoto.modules.dialog.CommonDialog
import com.quanoto.modules.risk.SendMessageEntity
import io.reactivex.Observable

/**
 * Marks the gift-card views that take part in the risk-control check (GiftCardContract.IRiskVerifyView).
 */
interface RiskControlDelegate {

    /**
     * The SMS check of a risk answer, on the page that is this view: the code goes out at once;
     * the confirm button hands the typed code and the message id of the sent code on.
     */
    fun showEnterSmsCodeDialog(phone: String, sendSmsObservable: Observable<SendMessageEntity>?,
                               callback: ((CommonDialog?, String, String?) -> Unit)?) {
        val context = this as? Context ?: return
        val codeInput = EditText(context)
        codeInput.inputType = InputType.TYPE_CLASS_NUMBER
        codeInput.hint = "请输入短信验证码"
        var msgId: String? = null
        val dialog = CommonDialog(context)
        dialog.setTitleText("为保证您的资金安全，请进行手机验证")
        dialog.setContent(phone, codeInput)
        dialog.setOnConfirmListener { _ -> callback?.invoke(dialog, codeInput.text.toString(), msgId) }
        sendSmsObservable?.subscribe({ msgId = it.msgId }, { ToastUtils.show(it.message) })
        dialog.show()
    }
}
