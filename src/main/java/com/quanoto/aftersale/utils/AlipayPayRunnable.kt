/*
 * Runs an Alipay payment when invoked and posts the result to the handler of the given SesamePay,
 * which receives it as message code 1.
 */
package com.quanoto.aftersale.utils

import android.app.Activity
import android.os.Message

import com.alipay.sdk.app.PayTask

import com.quanoto.aftersale.pay.SesamePay
import com.quanoto.base.util.StringUtils

class AlipayPayRunnable(private val sesamePay: SesamePay, private val activity: Activity, private val orderInfo: String) : Function0<Unit> {

    override fun invoke() {
        val alipay = PayTask(activity)
        // A blank order info skips the payment and sends no message.
        if (StringUtils.isNotBlank(orderInfo)) {
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            sesamePay.handler.sendMessage(msg)
        }
    }
}
