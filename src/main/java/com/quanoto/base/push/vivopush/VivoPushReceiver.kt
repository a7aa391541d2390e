package com.quanoto.base.push.vivopush

import android.content.Context

import com.quanoto.annotation.NotProguard
import com.quanoto.base.push.a.c
import com.quanoto.base.push.a.d
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

/**
 * vivo 推送 广播接收器
 */
class VivoPushReceiver : OpenClientPushMessageReceiver(), NotProguard {

    private var mPushHandler: c? = com.quanoto.base.push.a.Ts()

    override fun onNotificationMessageClicked(context: Context?, msg: UPSNotificationMessage?) {
        // A click is forwarded only when skipContent parses to a body and that body yields a
        // bundle; otherwise it is ignored.
        val pushMessageBody = d.aP(msg?.skipContent, null)
        pushMessageBody?.let {
            val bundle = d.b(it)
            if (bundle != null) {
                mPushHandler?.c(context, bundle)
            }
        }
    }

    override fun onReceiveRegId(context: Context?, regId: String?) {
        val tokenReportCallback = com.quanoto.base.push.a.Tt()
        // Null or empty IDs are reported as failures; both branches pass the same code 5.
        if (regId.isNullOrEmpty()) {
            tokenReportCallback?.a(5, false, regId)
        } else {
            tokenReportCallback?.a(5, true, regId)
        }
    }
}
