package com.quanoto.modules.wallet.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.widget.EditText
import app.util.ToastUtils
import com.quanoto.modules.dialog.CommonDialog
import com.quanoto.modules.wallet.WalletErrorConsumer
import com.quanoto.modules.wallet.WalletManager
import io.reactivex.functions.Consumer
import java.util.HashMap

/**
 * The phone check before a wallet compensation: the phone number of the latest order is shown
 * masked, the user types it in full and the gateway checks it against that order. Only a number
 * the gateway passes closes the dialog and is handed on; a refusal is toasted and the dialog stays.
 */
class PhoneVerifyDialog(context: Context,
                        private val latestOrderId: String?,
                        mobile: String?,
                        private val onVerified: (PhoneVerifyDialog, String) -> Unit) : CommonDialog(context) {

    val phoneInput = EditText(context)

    init {
        phoneInput.inputType = InputType.TYPE_CLASS_PHONE
        phoneInput.hint = "请输入完整手机号"
        setTitleText("为保证您的资金安全，请进行手机验证")
        setContent("请输入最近一笔订单的收货手机号 ${mobile ?: ""}", phoneInput)
        setLeftButtonText("取消")
        setRightButtonText("确定")
        confirmButton.setOnClickListener { verify() }
    }

    @SuppressLint("CheckResult")
    private fun verify() {
        val phone = phoneInput.text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtils.show("请输入完整手机号")
            return
        }
        WalletManager.instance.verifyOrderPhoneMask(latestOrderId ?: "", phone)
                .subscribe(Consumer { t: HashMap<*, *> ->
                    if (t["pass"] == true) {
                        dismiss()
                        onVerified(this, phone)
                    } else {
                        ToastUtils.show(t["rejectReason"]?.toString())
                    }
                }, WalletErrorConsumer.INSTANCE)
    }
}
