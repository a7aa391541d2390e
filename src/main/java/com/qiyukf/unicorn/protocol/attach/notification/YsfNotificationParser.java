/*
 * Turns attachment JSON into attachment objects. A lazily created singleton builds a table from
 * each registered class's CmdId value to that class. parse reads the message's cmd number,
 * instantiates the matching class and lets it fill itself from the JSON. A cmd with no class, or
 * any failure on the way, yields null.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.util.SparseArray;

import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationAttachment;
import com.qiyukf.unicorn.protocol.attach.request.LeaveSessionAttachment;
import com.qiyukf.unicorn.protocol.attach.request.ReportPushTokenAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RequestStaffAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RichTextAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotQuestionAttachment;
import com.qiyukf.unicorn.protocol.attach.request.TogglePushAttachment;

import org.json.JSONObject;

public class YsfNotificationParser implements MsgAttachmentParser {

    private static YsfNotificationParser instance;

    /**
     * Keyed by the int from each class's CmdId annotation; SparseArray maps int keys without
     * boxing.
     */
    private final SparseArray<Class<? extends YsfAttachmentBase>> attachmentClasses;


    /**
     * Created on the first call and reused after that.
     */
    public static YsfNotificationParser getInstance() {
        if (instance == null) {
            instance = new YsfNotificationParser();
        }
        return instance;
    }

    private YsfNotificationParser() {
        attachmentClasses = new SparseArray<>();

        register(AssignStaffAttachment.class);
        register(RequestStaffAttachment.class);
        register(LeaveSessionAttachment.class);
        register(CloseSessionAttachment.class);
        register(QueueStatusAttachment.class);
        register(EvaluationAttachment.class);
        register(RobotAnswerAttachment.class);
        register(RobotQuestionAttachment.class);
        register(StaffGroupAttachment.class);
        register(ReportPushTokenAttachment.class);
        register(TogglePushAttachment.class);
        register(RichTextAttachment.class);
    }

    /**
     * Classes without a CmdId are skipped silently. A second class with the same id replaces the
     * first, so registration order decides which class parse returns.
     */
    private void register(Class<? extends YsfAttachmentBase> attachmentClass) {
        CmdId annotation = attachmentClass.getAnnotation(CmdId.class);
        if (annotation == null) {
            return;
        }

        attachmentClasses.put(annotation.value(), attachmentClass);
    }

    @Override
    public YsfAttachmentBase parse(String json) {
        try {
            JSONObject object = JSONHelper.parse(json);
            int cmd = JSONHelper.getInt(object, "cmd");
            Class<? extends YsfAttachmentBase> attachmentClass = attachmentClasses.get(cmd);
            if (attachmentClass != null) {
                // newInstance needs an accessible no-argument constructor; otherwise it throws and
                // parse returns null. Example: {"cmd":6,...} yields a CloseSessionAttachment
                // filled from that object.
                YsfAttachmentBase attachment = attachmentClass.newInstance();
                attachment.fromJson(object);
                return attachment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
