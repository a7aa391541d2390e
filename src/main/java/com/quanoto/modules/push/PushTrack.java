/*
 * Turns push registration, binding and message lifecycle events into UT tracking actions sent
 * through TrackHelper, each tagged with the page spm of the top activity or a fixed fallback page
 * name. Message events (arrival, notification, shown notification, jump) add the Aliyun fields of
 * a PushMessageBody, a task id pulled from its trace JSON, and fields decoded from its content,
 * whose extra info is Base64 JSON read according to the show type. Building those content fields
 * also caches the body by its content message id in a static map. The jump report reads that map
 * to recover a message it was given only the id of; on a miss it tries the receiver's own message
 * map, then sends a bare id-and-url report. Every public method catches and drops exceptions so
 * tracking does not interrupt the push flow.
 */
package com.quanoto.modules.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.quanoto.modules.notification.model.PushMessageExtraInfo;
import com.quanoto.modules.notification.model.TechMessageExtraInfo;
import com.quanoto.modules.push.aliyun.KLMessageReceiver;
import com.quanoto.modules.push.model.PushMessageBody;
import com.quanoto.modules.push.model.PushMessageBodyContent;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.push.handler.PushMessageParser;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.track.SpmUtils;
import com.quanoto.modules.track.TrackHelper;

import app.log.KLog;

import java.util.HashMap;
import java.util.Map;

@Keep
public class PushTrack {

    private static final String LOG_TAG = "KLMsg";
    private static final String LOG_SUBTAG = "PushTrack";

    /**
     * Block and position names of the message events. The full-body branch of
     * trackMessageNotificationJump writes the same values as string literals, so renaming one of
     * these would make the two jump branches report under different names.
     */
    private static final String UT_BLOCK = "push_message";
    private static final String UT_POSITION_PUSH_ARRIVED = "push_arrived";
    private static final String UT_POSITION_PUSH_NOTIFICATION = "push_notification";
    private static final String UT_POSITION_SHOW_NOTIFICATION = "show_notification";
    private static final String UT_POSITION_JUMP = "jump";

    /**
     * Cache of message bodies keyed by the decimal string of the content message id, filled as a
     * side effect of getPushShowTypeAndBizType. This class only adds or replaces entries, so a
     * later report for the same id overwrites the earlier body.
     */
    private static final Map<String, PushMessageBody> SAVED_INFORMATION;

    static {
        // Registers the class with ReportUtil when it is first loaded, before the cache is
        // created.
        ReportUtil.addClassCallTime(1510273267);
        SAVED_INFORMATION = new HashMap<>();
    }

    /**
     * Returns null for a null id or an id never cached; trackMessageNotificationJump treats both
     * as a miss and tries its fallbacks.
     */
    private static PushMessageBody getPushBody(String msgId) {
        PushMessageBody resultBody = null;
        if (msgId != null) {
            resultBody = SAVED_INFORMATION.get(msgId);
        }
        return resultBody;
    }

    /**
     * Flattens a message body into the string map that is merged into the UT keys. With a null
     * body the map is empty, and with no content it holds only "alert". An exception in the outer
     * try keeps the keys put so far and still returns the map.
     */
    private static Map<String, String> getPushShowTypeAndBizType(PushMessageBody params) {
        Map<String, String> result = new HashMap<>();
        try {
            KLog.info(LOG_TAG, LOG_SUBTAG, "getPushShowTypeAndBizType params:" + params);
            if (params != null) {
                result.put("alert", params.getAlert());
                PushMessageBodyContent content = params.getPushMessageBodyContent();
                if (content != null) {
                    final int showType = content.getShowType();
                    final long msgId = content.getMsgId();
                    // Caching here means any message that passes through an arrival, notification,
                    // show or jump report can later be found by id in
                    // trackMessageNotificationJump. The key is String.valueOf of the long, so
                    // msgId 1024 is stored as "1024" and must be looked up with exactly that
                    // string.
                    savePushBody(String.valueOf(msgId), params);
                    String contentTitle = content.getTitle();
                    String contentUrl = content.getUrl();
                    String contentImageUrl = content.getImgUrl();
                    result.put("contentShowType", String.valueOf(showType));
                    result.put("contentMsgId", String.valueOf(msgId));
                    result.put("contentTitle", contentTitle);
                    result.put("contentUrl", contentUrl);
                    result.put("contentImageUrl", contentImageUrl);
                    // Show type 3 carries business extra info and show type 4 carries a command;
                    // for any other show type only the common content fields are reported.
                    if (showType == 3) {
                        String bizType = content.getExtraInfo();
                        if (!TextUtils.isEmpty(bizType)) {
                            try {
                                // Extra info is expected as Base64 of a JSON object, and the bytes
                                // are parsed straight into PushMessageExtraInfo. A decode or parse
                                // exception sends control to the raw-value fallback below.
                                byte[] decoded = Base64.decode(bizType, Base64.DEFAULT);
                                PushMessageExtraInfo extraInfo = JSON.parseObject(decoded, PushMessageExtraInfo.class);
                                if (extraInfo != null) {
                                    int btype = extraInfo.getBizType();
                                    int nativeType = extraInfo.getNativeType();
                                    result.put("contentBizType", String.valueOf(btype));
                                    result.put("contentNativeType", String.valueOf(nativeType));
                                    result.put("contentMKTGrowthChannel", String.valueOf(extraInfo.mktGrowthChannel));
                                    result.put("contentUtScm", String.valueOf(extraInfo.utScm));
                                    result.put("contentScm", String.valueOf(extraInfo.scm));
                                    result.put("contentDisappearSeconds", String.valueOf(extraInfo.disappearSeconds));
                                    // A non-empty url from the extra info replaces the content url
                                    // put above, so the report carries the link the extra info
                                    // points to.
                                    if (!TextUtils.isEmpty(extraInfo.url)) {
                                        result.put("contentUrl", extraInfo.url);
                                    }
                                    // The raw decoded JSON text, converted with the platform
                                    // default charset, is reported alongside the parsed fields.
                                    result.put("contentDecoded", new String(decoded));
                                    final Map<String, Object> template = extraInfo.template;
                                    // "dx" is put only when the template map has at least one
                                    // entry; an absent or empty template leaves the key out rather
                                    // than writing "false".
                                    if (template != null && template.size() > 0) {
                                        result.put("dx", "true");
                                    }
                                }
                            } catch (Exception ignored) {
                                // not Base64 JSON: keep the raw value, some plain values map to biz type 4
                                result.put("contentBizTypeParsed", bizType);
                                // Only these two exact raw values set contentBizType to "4"; any
                                // other value that fails to parse is reported only under
                                // contentBizTypeParsed.
                                if ("slef_custoemr".equals(bizType) || "pop_customer".equals(bizType)) {
                                    result.put("contentBizType", String.valueOf(4));
                                }
                            }
                        }
                    } else if (showType == 4) {
                        String cmdInfo = content.getExtraInfo();
                        if (!TextUtils.isEmpty(cmdInfo)) {
                            try {
                                // Uses the same Base64 JSON form as show type 3, read as
                                // TechMessageExtraInfo. On failure no command keys are reported
                                // and, unlike show type 3, no raw value is kept.
                                TechMessageExtraInfo extraInfo = JSON.parseObject(Base64.decode(cmdInfo, Base64.DEFAULT), TechMessageExtraInfo.class);
                                if (extraInfo != null) {
                                    int cmdId = extraInfo.getCmdId();
                                    String cmdData = extraInfo.getCmdData();
                                    result.put("contentCmdId", String.valueOf(cmdId));
                                    result.put("contentCmdData", cmdData);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
            KLog.info(LOG_TAG, LOG_SUBTAG, "getPushShowTypeAndBizType return result:" + params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads biz.taskId from the trace JSON. A null or malformed trace, a missing biz object or an
     * empty taskId each yield "-1". For example, {"biz":{"taskId":"88"}} gives "88", while
     * {"biz":{}} makes getString return null, which fails the empty check and gives "-1".
     */
    private static String getTaskId(String traceInfo) {
        String taskId;
        try {
            JSONObject jsonTrace = JSON.parseObject(traceInfo);
            JSONObject jsonBiz = jsonTrace.getJSONObject("biz");
            taskId = jsonBiz.getString("taskId");
            if (!TextUtils.isEmpty(taskId)) {
                return taskId;
            }
        } catch (Exception ignored) {
        }
        taskId = String.valueOf(-1);
        return taskId;
    }

    /**
     * Uses the spm of the top activity as the UT page name. If the lookup throws or yields an
     * empty spm, the fixed page "page_kla_pushclickpage" is used instead.
     */
    private static String getUTPageName() {
        try {
            String activityName = SpmUtils.getPageSpmFromContext(ActivityUtils.getTopActivity());
            if (!TextUtils.isEmpty(activityName)) {
                return activityName;
            }
        } catch (Exception ignored) {
        }
        return "page_kla_pushclickpage";
    }

    /**
     * Null ids or bodies are ignored, so this class never puts a null key or value into the cache.
     */
    private static void savePushBody(String msgId, PushMessageBody pushMessageBody) {
        if (msgId != null && pushMessageBody != null) {
            SAVED_INFORMATION.put(msgId, pushMessageBody);
        }
    }

    /**
     * UT上报，推送绑定失败
     */
    public static void trackBindFailure(Context context, String pushToken, String status, String errorCode, String errorMessage) {
        // Every report builds one action in the same order (startBuild, page name, block,
        // position, keys, then commit) and passes it to TrackHelper. The log line runs only if the
        // report did not throw, and any exception is dropped.
        try {
            TrackHelper.trackAction(context, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getUTPageName())
                    .buildUTBlock("push_bind")
                    .builderUTPosition("failure")
                    .buildUTKey("pushToken", pushToken)
                    .buildUTKey("status", status)
                    .buildUTKey("errorCode", errorCode)
                    .buildUTKey("errorMessage", errorMessage)
                    .commit());
            KLog.info(LOG_TAG, LOG_SUBTAG, "trackBindFailure token:" + pushToken + " status:" + status + " errorCode:" + errorCode + " errorMessage:" + errorMessage);
        } catch (Exception ignored) {
        }
    }

    /**
     * UT上报，推送绑定或解绑开始
     */
    public static void trackBindOrUnBindStart(Context context, String pushToken, String status) {
        // Covers both bind and unbind; the status value is the only thing that tells them apart,
        // since both use block push_bind and position start.
        try {
            TrackHelper.trackAction(context, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getUTPageName())
                    .buildUTBlock("push_bind")
                    .builderUTPosition("start")
                    .buildUTKey("pushToken", pushToken)
                    .buildUTKey("status", status)
                    .commit());
            KLog.info(LOG_TAG, LOG_SUBTAG, "trackBindStart token:" + pushToken);
        } catch (Exception ignored) {
        }
    }

    /**
     * UT上报，推送绑定请求开始
     */
    public static void trackBindRequestStart(Context context, String pushToken, String status) {
        try {
            TrackHelper.trackAction(context, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getUTPageName())
                    .buildUTBlock("push_bind")
                    .builderUTPosition("request_start")
                    .buildUTKey("pushToken", pushToken)
                    .buildUTKey("status", status)
                    .commit());
            KLog.info(LOG_TAG, LOG_SUBTAG, "trackBindRequestStart token:" + pushToken + " status:" + status);
        } catch (Exception ignored) {
        }
    }

    /**
     * UT上报，推送绑定成功
     */
    public static void trackBindSuccess(Context context, String pushToken, String status) {
        try {
            TrackHelper.trackAction(context, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getUTPageName())
                    .buildUTBlock("push_bind")
                    .builderUTPosition("success")
                    .buildUTKey("pushToken", pushToken)
                    .buildUTKey("status", status)
                    .commit());
            KLog.info(LOG_TAG, LOG_SUBTAG, "trackBindSuccess token:" + pushToken + " status:" + status);
        } catch (Exception ignored) {
        }
    }

    /**
     * UT上报，推送消息跳转
     */
    public static void trackMessageNotificationJump(Context context, String msgId, String jumpUrl) {
        // Looks up the cached body first; an exception from the lookup ends the method without
        // sending any report.
        PushMessageBody pushMessage;
        try {
            pushMessage = getPushBody(msgId);
        } catch (Exception ignored) {
            return;
        }
        // On a cache miss, rebuilds the body from the Aliyun message the receiver kept for this
        // id, copying its app id, message id, title, content and trace info onto the parsed body.
        if (pushMessage == null) {
            try {
                CPushMessage cPushMessage = KLMessageReceiver.Companion.getMessageMap().get(msgId);
                if (cPushMessage != null) {
                    pushMessage = PushMessageParser.parse(cPushMessage.getTitle(), cPushMessage.getContent());
                    // If parse returned null, this assignment throws. The exception is caught and
                    // pushMessage stays null, so the minimal report below is sent.
                    pushMessage.aliyunAppId = cPushMessage.getAppId();
                    pushMessage.aliyunMessageId = cPushMessage.getMessageId();
                    pushMessage.aliyunTitle = cPushMessage.getTitle();
                    pushMessage.aliyunContent = cPushMessage.getContent();
                    pushMessage.aliyunTraceInfo = cPushMessage.getTraceInfo();
                }
                KLog.info(LOG_TAG, LOG_SUBTAG, "trackMessageNotificationJump:" + pushMessage);
            } catch (Exception ignored) {
            }
        }
        // Full report with the same Aliyun and content fields as the arrival report. Building the
        // content keys also caches the body, so a rebuilt message is found directly on its next
        // jump when its content id matches msgId.
        if (pushMessage != null) {
            try {
                TrackHelper.trackAction(context, new UTResponseAction()
                        .startBuild()
                        .buildUTPageName(getUTPageName())
                        .buildUTBlock("push_message")
                        .builderUTPosition("jump")
                        .buildUTKey("aliyunAppId", pushMessage.aliyunAppId)
                        .buildUTKey("aliyunMessageId", pushMessage.aliyunMessageId)
                        .buildUTKey("aliyunTitle", pushMessage.aliyunTitle)
                        .buildUTKey("aliyunContent", pushMessage.aliyunContent)
                        .buildUTKey("aliyunTraceInfo", pushMessage.aliyunTraceInfo)
                        .buildUTKey("aliyunTaskId", getTaskId(pushMessage.aliyunTraceInfo))
                        .buildUTKeys(getPushShowTypeAndBizType(pushMessage))
                        .commit());
                KLog.info(LOG_TAG, LOG_SUBTAG, "trackMessageNotificationJump pushMessage not null:" + pushMessage);
            } catch (Exception ignored) {
            }
        } else {
            // Neither the cache nor the receiver had the message, so only the given id and jump
            // url are reported, under the same keys contentMsgId and contentUrl that the full
            // report uses.
            try {
                TrackHelper.trackAction(context, new UTResponseAction()
                        .startBuild()
                        .buildUTPageName(getUTPageName())
                        .buildUTBlock(UT_BLOCK)
                        .builderUTPosition(UT_POSITION_JUMP)
                        .buildUTKey("contentMsgId", msgId)
                        .buildUTKey("contentUrl", jumpUrl)
                        .commit());
                KLog.info(LOG_TAG, LOG_SUBTAG, "trackMessageNotificationJump pushMessage is null: msgId=" + msgId + " jumpUrl=" + jumpUrl);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * UT上报，通知栏展示
     */
    @Keep
    public static void trackMessageNotificationShow(Context context, PushMessageBody pushMessage, String channel) {
        // A null pushMessage throws on the first field read and the exception is dropped, so no
        // show event is reported. The channel is the only key this report adds over the arrival
        // report.
        try {
            TrackHelper.trackAction(context, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getUTPageName())
                    .buildUTBlock(UT_BLOCK)
                    .builderUTPosition(UT_POSITION_SHOW_NOTIFICATION)
                    .buildUTKey("aliyunAppId", pushMessage.aliyunAppId)
                    .buildUTKey("aliyunMessageId", pushMessage.aliyunMessageId)
                    .buildUTKey("aliyunTitle", pushMessage.aliyunTitle)
                    .buildUTKey("aliyunContent", pushMessage.aliyunContent)
                    .buildUTKey("aliyunTraceInfo", pushMessage.aliyunTraceInfo)
                    .buildUTKey("aliyunTaskId", getTaskId(pushMessage.aliyunTraceInfo))
                    .buildUTKey("customNotificationChannel", channel)
                    .buildUTKeys(getPushShowTypeAndBizType(pushMessage))
                    .commit());
            KLog.info(LOG_TAG, LOG_SUBTAG, "trackMessageNotificationShow:" + pushMessage);
        } catch (Exception ignored) {
        }
    }

    /**
     * UT上报，推送消息到达
     */
    public static void trackMessagePushArrived(Context context, PushMessageBody pushMessage) {
        // Like the other message reports, this reads pushMessage fields directly, so a null body
        // sends nothing.
        try {
            TrackHelper.trackAction(context, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getUTPageName())
                    .buildUTBlock(UT_BLOCK)
                    .builderUTPosition(UT_POSITION_PUSH_ARRIVED)
                    .buildUTKey("aliyunAppId", pushMessage.aliyunAppId)
                    .buildUTKey("aliyunMessageId", pushMessage.aliyunMessageId)
                    .buildUTKey("aliyunTitle", pushMessage.aliyunTitle)
                    .buildUTKey("aliyunContent", pushMessage.aliyunContent)
                    .buildUTKey("aliyunTraceInfo", pushMessage.aliyunTraceInfo)
                    .buildUTKey("aliyunTaskId", getTaskId(pushMessage.aliyunTraceInfo))
                    .buildUTKeys(getPushShowTypeAndBizType(pushMessage))
                    .commit());
            KLog.info(LOG_TAG, LOG_SUBTAG, "trackMessagePushArrived:" + pushMessage);
        } catch (Exception ignored) {
        }
    }

    /**
     * UT上报，推送消息通知
     */
    public static void trackMessagePushNotification(Context context, PushMessageBody pushMessage) {
        // Sends the same keys as the arrival report, but under position push_notification.
        try {
            TrackHelper.trackAction(context, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getUTPageName())
                    .buildUTBlock(UT_BLOCK)
                    .builderUTPosition(UT_POSITION_PUSH_NOTIFICATION)
                    .buildUTKey("aliyunAppId", pushMessage.aliyunAppId)
                    .buildUTKey("aliyunMessageId", pushMessage.aliyunMessageId)
                    .buildUTKey("aliyunTitle", pushMessage.aliyunTitle)
                    .buildUTKey("aliyunContent", pushMessage.aliyunContent)
                    .buildUTKey("aliyunTraceInfo", pushMessage.aliyunTraceInfo)
                    .buildUTKey("aliyunTaskId", getTaskId(pushMessage.aliyunTraceInfo))
                    .buildUTKeys(getPushShowTypeAndBizType(pushMessage))
                    .commit());
            KLog.info(LOG_TAG, LOG_SUBTAG, "trackMessagePushNotification:" + pushMessage);
        } catch (Exception ignored) {
        }
    }

    /**
     * UT上报，推送注册失败
     */
    public static void trackRegisterFailure(Context context, String pushToken, String errorCode, String errorMessage) {
        // Register failure report under block push_register; unlike the bind failure report, it
        // carries no status.
        try {
            TrackHelper.trackAction(context, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getUTPageName())
                    .buildUTBlock("push_register")
                    .builderUTPosition("failure")
                    .buildUTKey("pushToken", pushToken)
                    .buildUTKey("errorCode", errorCode)
                    .buildUTKey("errorMessage", errorMessage)
                    .commit());
            KLog.info(LOG_TAG, LOG_SUBTAG, "trackRegisterFailure token:" + pushToken + " errorCode:" + errorCode + " errorMessage:" + errorMessage);
        } catch (Exception ignored) {
        }
    }

    /**
     * UT上报，推送注册开始
     */
    public static void trackRegisterStart(Context context, String pushToken) {
        // The start report carries only the token.
        try {
            TrackHelper.trackAction(context, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getUTPageName())
                    .buildUTBlock("push_register")
                    .builderUTPosition("start")
                    .buildUTKey("pushToken", pushToken)
                    .commit());
            KLog.info(LOG_TAG, LOG_SUBTAG, "trackRegisterStart token:" + pushToken);
        } catch (Exception ignored) {
        }
    }

    /**
     * UT上报，推送注册成功
     */
    public static void trackRegisterSuccess(Context context, String pushToken, String response) {
        // The success report carries the raw registration response string as a key.
        try {
            TrackHelper.trackAction(context, new UTResponseAction()
                    .startBuild()
                    .buildUTPageName(getUTPageName())
                    .buildUTBlock("push_register")
                    .builderUTPosition("success")
                    .buildUTKey("pushToken", pushToken)
                    .buildUTKey("response", response)
                    .commit());
            KLog.info(LOG_TAG, LOG_SUBTAG, "trackRegisterSuccess token:" + pushToken + " response:" + response);
        } catch (Exception ignored) {
        }
    }

}
