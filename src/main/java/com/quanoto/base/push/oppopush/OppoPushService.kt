/*
 * Receives push callbacks from the mcssdk PushService base class and logs each one; the overloads
 * taking a or d also hand the message content to the shared PushHandler. Each overload calls super
 * first. Delivery then goes through handleReceivedMessage, which needs the app in the foreground
 * and non-empty content before it parses anything.
 */
package com.quanoto.base.push.oppopush

import android.content.Context
import android.util.Log

import com.coloros.mcssdk.PushService
import com.coloros.mcssdk.e.a
import com.coloros.mcssdk.e.b
import com.coloros.mcssdk.e.d
import com.quanoto.app.ForegroundTracker
import com.quanoto.base.push.PushHandlerHolder
import com.quanoto.base.push.handler.PushHandler
import com.quanoto.base.push.handler.PushMessageParser
import com.quanoto.base.util.LogUtils

/**
 * Oppo push 服务类
 */
class OppoPushService : PushService() {
    /**
     * Read once from PushHandlerHolder when the service is constructed, so a handler set on the
     * holder later is not seen here; if it is null, delivery does nothing.
     */
    private var mPushHandler: PushHandler? = PushHandlerHolder.pushHandler

    override fun processMessage(context: Context?, message: b?) {
        super.processMessage(context, message)
        Log.i(OppoPushService::class.java.simpleName, "CommandMessage: $message")
    }

    override fun processMessage(context: Context?, message: a?) {
        super.processMessage(context, message)
        // A null message or null content becomes an empty string, which handleReceivedMessage
        // skips.
        val pushMsgContent = message?.content ?: ""
        Log.i(OppoPushService::class.java.simpleName, "AppMessage: $pushMsgContent")
        handleReceivedMessage(context, pushMsgContent)
    }

    override fun processMessage(context: Context?, message: d?) {
        super.processMessage(context!!.applicationContext, message)
        val pushMsgContent = message?.content ?: ""
        Log.i(OppoPushService::class.java.simpleName, "SptDataMessage: $pushMsgContent")
        handleReceivedMessage(context, pushMsgContent)
    }

    private fun handleReceivedMessage(context: Context?, pushMsgContent: String) {
        // While the app is in the background the message is dropped, not queued.
        if (!ForegroundTracker.init(context).isForeground()) {
            LogUtils.i("App is in background, just return.")
            return
        }
        if (pushMsgContent.isNotEmpty()) {
            val pmBody = PushMessageParser.parseMessage(pushMsgContent, null)
            pmBody?.let { mPushHandler?.handle(it) }
        }
    }
}
