/*
 * Receives Aliyun push callbacks; only onMessage does real work, and the others just log.
 * onMessage records the message as the latest one, parses its title and content into the app's
 * push message, and copies the Aliyun fields onto it. It then reports arrival, stores the raw
 * message under the parsed msgId and passes it to the shared push handler. The latest message and
 * the msgId map live in the companion object, so all receiver instances share them and can read
 * them through its getters.
 */
package com.quanoto.modules.push.aliyun

import android.content.Context
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.quanoto.base.push.PushHandlerHolder
import com.quanoto.base.push.handler.PushMessageParser
import app.util.TimeUtils2
import com.quanoto.base.util.LogUtils
import com.quanoto.modules.notification.utils.NotificationDotHelper
import com.quanoto.modules.push.PushTrack
import com.taobao.codetrack.sdk.util.ReportUtil
import com.taobao.tao.log.TLog
import java.util.HashMap

/**
 * 阿里云推送消息接收器
 */
class KLMessageReceiver : MessageReceiver() {

    override fun onNotification(context: Context, title: String?, summary: String?, extraMap: MutableMap<String, String>?) {
        TLog.logw(module, tag, "Receive notification, title: $title, summary: $summary, extraMap: $extraMap")
    }

    override fun onMessage(context: Context, message: CPushMessage) {
        // Set before parsing, so a message that later fails to parse is still returned by
        // getLatestMessage.
        latestMessage = message
        TLog.logw(module, tag, "onMessage, messageId: ${message.messageId}, title: ${message.title}, content:" + message.content + ", trackInfo:" + message.traceInfo)

        // This tracking payload is sent at the end whether or not handling succeeded; string
        // interpolation turns a null messageId into "null".
        val map = HashMap<String, String?>()
        map["arrived_time"] = TimeUtils2.getServerTime().toString()
        map["messageId"] = "${message.messageId}"
        try {
            val aliyunMessage = PushMessageParser.parse(message.title, message.content)
            aliyunMessage.aliyunAppId = message.appId
            aliyunMessage.aliyunMessageId = message.messageId
            aliyunMessage.aliyunTitle = message.title
            aliyunMessage.aliyunContent = message.content
            aliyunMessage.aliyunTraceInfo = message.traceInfo

            TLog.logw(module, tag, "onMessage, aliyunMessage: ${aliyunMessage}")

            PushTrack.trackMessagePushArrived(context, aliyunMessage)
            val msgId = aliyunMessage.pushMessageBodyContent.msgId.toString()
            // Keyed by the parsed body's msgId, not the Aliyun messageId. A repeated msgId
            // replaces the stored message but keeps its original position in the LinkedHashMap.
            // The entry is stored before handle runs, so an exception from the handler leaves it
            // in place.
            messageMap[msgId] = message
            TLog.logw(module, tag, "messageReceived start")
            PushHandlerHolder.pushHandler.handle(aliyunMessage)
            TLog.logw(module, tag, "messageReceived end")

        } catch (e: Exception) {
            TLog.loge(tag, "onMessage error", e)
            // Any failure from parsing through handling is flagged here and logged, and nothing in
            // this class retries the message.
            map["exception"] = "1"
            LogUtils.logException(e)
        }
        NotificationDotHelper.trackNotification("onMessage", map)
    }

    override fun onNotificationOpened(context: Context, title: String?, summary: String?, extraMap: String?) {
        TLog.logw(module, tag, "onNotificationOpened, title: $title, summary: $summary, extraMap:$extraMap")
    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {
        TLog.logw(module, tag, "onNotificationClickedWithNoAction, title: $title, summary: $summary, extraMap:$extraMap")
    }

    override fun onNotificationReceivedInApp(context: Context?, title: String?, summary: String?, extraMap: MutableMap<String, String>?, openType: Int, openActivity: String?, openUrl: String?) {
        TLog.logw(module, tag, "onNotificationReceivedInApp, title: $title, summary: $summary, extraMap:$extraMap, openType:$openType, openActivity:$openActivity, openUrl:$openUrl")
    }

    override fun onNotificationRemoved(context: Context?, notificationId: String?) {
        TLog.logw(module, tag, "onNotificationRemoved")
    }

    private val module = "Push"
    private val tag = "MessageReceiver"

    companion object {

        init {
            ReportUtil.addClassCallTime(-1805706856)
            ReportUtil.addClassCallTime(611182304)
        }

        /**
         * This class only adds entries, and getMessageMap hands out this same mutable map.
         */
        private val messageMap = linkedMapOf<String, CPushMessage>()

        private var latestMessage: CPushMessage? = null

        fun getMessageMap() = messageMap

        fun getLatestMessage() = latestMessage
    }
}
