/*
 * Marks outgoing messages that an audit flagged. onHitTrashWords writes a notification's trash
 * words and audit result into the stored message's JSON extension. If that message is the latest
 * in its session, it also rewrites the recent-contact entry as a failed custom TrashMsgAttachment
 * and broadcasts it. getSendMsgTrashTips reads the same auditResult key back to produce a failure
 * tip.
 */
package com.qiyukf.unicorn.util;

import android.text.TextUtils;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.nimlib.invocation.NotificationCenter;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.session.RecentContactImpl;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.MsgTypeEnum;
import com.qiyukf.unicorn.protocol.attach.notification.RichTextAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.TrashMsgAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.TrashWordsAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class TrashHelper {

    static {
        ReportUtil.addClassCallTime(1164120290);
    }

    /**
     * Returns null for incoming messages, for message types other than text, image or rich text,
     * and for any auditResult other than exactly 1.
     */
    public static String getSendMsgTrashTips(IMMessage message) {
        if (message.getDirect() != MsgDirectionEnum.Out) {
            return null;
        }

        boolean concernTrash = message.getMsgType() == MsgTypeEnum.text
                || message.getMsgType() == MsgTypeEnum.image
                || message.getAttachment() instanceof RichTextAttachment;
        if (!concernTrash) {
            return null;
        }

        int auditResult = JSONHelper.getInt(message.getExtension(), "auditResult");
        if (auditResult == 1) {
            return "消息包含违禁信息，发送失败";
        } else {
            return null;
        }
    }

    public static void onHitTrashWords(TrashWordsAttachment attachment) {
        if (attachment == null || !attachment.valid()) {
            return;
        }

        // The notification names the message only by its UUID, so nothing changes if the local
        // database lacks that message.
        IMMessageImpl message = MsgDBHelper.queryMessageByUuid(attachment.getMsgUuid());
        if (message == null) {
            return;
        }

        JSONObject jsonObject = message.getExtension();
        // With no extension, the code starts from an empty object so that the two keys still get
        // stored; existing keys are carried over.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JSONHelper.put(jsonObject, "trashWords", attachment.getTrashWords());
        JSONHelper.put(jsonObject, "auditResult", attachment.getAuditResult());
        message.setExt(jsonObject.toString());
        NIMClient.getService(MsgService.class).updateMessage(message, true);

        RecentContactImpl recentContact = MsgDBHelper.queryRecentContact(message.getSessionId(), message.getSessionType());
        // Only the latest message in a session drives the recent-contact entry, so for an older
        // message the stored extension update is the only change.
        if (recentContact == null || !TextUtils.equals(recentContact.getRecentMessageId(), message.getUuid())) {
            return;
        }

        TrashMsgAttachment trashMsgAttachment = new TrashMsgAttachment();
        // Images get placeholder text, rich text keeps its JSON with type 1, and plain text keeps
        // its content.
        if (message.getMsgType() == MsgTypeEnum.image) {
            trashMsgAttachment.setContent("[图片]");
        } else if (message.getAttachment() instanceof RichTextAttachment) {
            trashMsgAttachment.setContent(((RichTextAttachment) (message.getAttachment())).toJson(false));
            trashMsgAttachment.setType(1);
        } else {
            trashMsgAttachment.setContent(message.getContent());
        }
        trashMsgAttachment.setTrashWords(attachment.getTrashWords());
        trashMsgAttachment.setAuditResult(attachment.getAuditResult());

        // The entry becomes a custom-type message whose attachment carries the same trash words
        // and audit result as the stored message.
        recentContact.setTypeOfMsg(MsgTypeEnum.custom.getValue());
        recentContact.setAttachStr(trashMsgAttachment.toJson(false));
        recentContact.setMsgStatus(MsgStatusEnum.fail);

        // The entry is saved first, and then observers of recent contacts are notified with the
        // same object.
        MsgDBHelper.saveRecent(recentContact);

        NotificationCenter.notifyRecentContact(recentContact);
    }
}
