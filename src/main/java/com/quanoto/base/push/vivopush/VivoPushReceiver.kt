/*
 * Handles vivo push SDK callbacks: a tapped notification is parsed and opened through the shared
 * PushHandler, and a registration id is reported to the token callback held by PushHandlerHolder.
 */
package com.quanoto.base.push.vivopush

import android.content.Context

import com.quanoto.annotation.NotProguard
import com.quanoto.base.push.PushHandlerHolder
import com.quanoto.base.push.handler.PushHandler
import com.quanoto.base.push.handler.PushMessageParser
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

/**
 * vivo 推送 广播接收器
 */
class VivoPushReceiver : OpenClientPushMessageReceiver(), NotProguard {

    private var mPushHandler: PushHandler? = PushHandlerHolder.pushHandler

    override fun onNotificationMessageClicked(context: Context?, msg: UPSNotificationMessage?) {
        // A target is opened only when parsing skipContent and then toTarget both give non-null
        // results; otherwise the tap is ignored.
        val pushMessageBody = PushMessageParser.parseMessage(msg?.skipContent, null)
        pushMessageBody?.let {
            val bundle = PushMessageParser.toTarget(it)
            if (bundle != null) {
                mPushHandler?.open(context, bundle)
            }
        }
    }

    override fun onReceiveRegId(context: Context?, regId: String?) {
        val tokenReportCallback = PushHandlerHolder.tokenCallback
        // A null or empty id reports false and any other id reports true; the id is passed on
        // unchanged either way.
        if (regId.isNullOrEmpty()) {
            tokenReportCallback?.onToken(5, false, regId)
        } else {
            tokenReportCallback?.onToken(5, true, regId)
        }
    }
}
