/*
 * Turns the string, long and bundle extras of a push intent into an AgooMessage. parse copies the
 * plain string extras first, since they cannot fail. It then handles each structured extra (body,
 * biz, trace, agoo bundle) in its own try block. A malformed value only logs an error under tag
 * KLMSG and leaves that one field null, while the rest of the message is still filled and
 * returned. Only a null intent makes parse return null.
 */
package com.quanoto.modules.agoo.model;

import android.content.Intent;
import android.os.BaseBundle;

import com.alibaba.fastjson.JSONObject;

import app.json.TimedJson;
import app.log.KLog;

/**
 * Parses the extras of a push message intent into an AgooMessage.
 */
public class MessageParser {

    /**
     * Never throws for a non-null intent: every parse step that can fail is caught and logged, so
     * callers must null-check individual fields rather than the result.
     */
    public static AgooMessage parse(Intent intent) {
        if (intent == null) {
            return null;
        }

        // The package name is read from the "source" extra, while the message source comes from
        // "message_source". These two keys are easy to swap when adding fields.
        String id = intent.getStringExtra("id");
        String fromPackageName = intent.getStringExtra("source");
        String fromAppKey = intent.getStringExtra("fromAppkey");
        String messageSource = intent.getStringExtra("message_source");

        AgooMessage agooMessage = new AgooMessage();
        agooMessage.setMessageId(id);
        agooMessage.setFromPackageName(fromPackageName);
        agooMessage.setFromAppKey(fromAppKey);
        agooMessage.setSource(messageSource);

        try {
            String bodyStr = intent.getStringExtra("body");
            // A missing body extra gives a null body without logging. A body that fails to parse
            // jumps to the outer catch, so setBody is skipped and body stays null.
            AgooMessageBody body = bodyStr == null ? null :
                    TimedJson.parseBean(bodyStr, AgooMessageBody.class);
            agooMessage.setBody(body);
            try {
                // Runs only after the body is stored, and has its own catch. A bad exts object is
                // logged while the already parsed body is kept, with parsedExts left unset.
                AgooMessageBody finalBody = agooMessage.getBody();
                if (finalBody != null && finalBody.getExts() != null) {
                    AgooMessageBody.Ext ext = finalBody.getExts().toJavaObject(AgooMessageBody.Ext.class);
                    finalBody.setParsedExts(ext);
                }
            } catch (Exception e) {
                KLog.errorWithThrowable("KLMSG", "MessageParser", "parse message body ext json error", e);
            }

        } catch (Exception e) {
            KLog.errorWithThrowable("KLMSG", "MessageParser", "parse message body json error", e);
        }


        try {
            String dataStr = intent.getStringExtra("extData");
            // extData becomes the biz object. When it is absent, biz is null; when it is
            // unparseable, the catch leaves biz null and logs the biz error.
            JSONObject biz = dataStr == null ? null : TimedJson.parseJsonObject(dataStr);
            agooMessage.setBiz(biz);
        } catch (Exception e) {
            //解析消息额外数据
            KLog.errorWithThrowable("KLMSG", "MessageParser", "parse message biz json error", e);
        }

        try {
            // getLongExtra returns the default -1 when the extra is absent, so trace is always set
            // to a number here and never left null.
            long trace = intent.getLongExtra("trace", -1L);
            agooMessage.setTrace(trace);
        } catch (Exception e) {
            KLog.errorWithThrowable("KLMSG", "MessageParser", "parse message trace error", e);
        }

        try {
            // The agoo bundle is optional. Without it, or without an accs_extra entry inside it,
            // agooBundleExtra stays null.
            BaseBundle agooBundle = intent.getBundleExtra("msg_agoo_bundle");
            if (agooBundle != null) {
                Object accsExtra = agooBundle.get("accs_extra");
                if (accsExtra != null) {
                    // accs_extra can be any object the bundle holds. It is serialized to JSON text
                    // and parsed back, so whatever type it has ends up as a JSONObject. Any
                    // failure on the way is logged and leaves the field null.
                    agooMessage.setAgooBundleExtra(TimedJson.parseJsonObject(TimedJson.toJsonString(accsExtra)));
                }
            }
        } catch (Exception e) {
            KLog.errorWithThrowable("KLMSG", "MessageParser", "parse message agoo bundle error", e);
        }


        return agooMessage;
    }

}
