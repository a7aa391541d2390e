/*
 * Handles the reply to the Alipay modification request: on success it shows a toast and posts an
 * AfterSaleEvent with optType 0 on the default EventBus for subscribers, and on error it shows the
 * returned message.
 */
package com.quanoto.aftersale.widgit

import app.util.ToastUtils
import com.quanoto.aftersale.AfterSaleEvent
import com.quanoto.modules.net.QuanotoRequestEngine
import de.greenrobot.event.EventBus

/**
 * 提交支付宝信息的回调
 */
class SubmitCallback : QuanotoRequestEngine.ResponseCallback<String> {
    override fun onSuccess(data: String?) {
        ToastUtils.showTextToast("提交成功")
        EventBus.getDefault().post(AfterSaleEvent().apply { optType = 0 })
    }

    override fun onError(errorCode: Int, errorMessage: String?, extraData: Any?) {
        ToastUtils.showTextToast(errorMessage)
    }
}
