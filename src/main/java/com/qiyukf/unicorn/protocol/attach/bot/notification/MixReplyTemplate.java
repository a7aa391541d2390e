/*
 * Holds a "mix_reply" bot notification: a label and a list of questions. Each question carries
 * five string fields: label, params, style, target and type. Each field is tagged with the key it
 * is read from in the template JSON, and BotTemplateParser picks this class by its TmpId value.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.unicorn.protocol.attach.bot.notification.BotNotifyTemplateBase;
import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@TmpId("mix_reply")
public class MixReplyTemplate extends BotNotifyTemplateBase {

    @AttachTag("label")
    private String label;
    /**
     * Read from the "list" key; the field name differs from the key.
     */
    @AttachTag("list")
    private List<MixReplyQuestion> questions;

    static {
        ReportUtil.addClassCallTime(-2101608984);
    }

    public String getLabel() {
        return label;
    }

    public List<MixReplyQuestion> getQuestions() {
        return questions;
    }

    /**
     * A static nested class, so it can be built without an enclosing template. All five of its
     * fields are plain strings read from matching keys.
     */
    public static class MixReplyQuestion implements AttachObject {

        @AttachTag("label")
        private String label;
        @AttachTag("params")
        private String params;
        @AttachTag("style")
        private String style;
        @AttachTag("target")
        private String target;
        @AttachTag("type")
        private String type;

        static {
            ReportUtil.addClassCallTime(-1680346288);
            ReportUtil.addClassCallTime(878786720);
        }

        public String getLabel() {
            return label;
        }

        public String getParams() {
            return params;
        }

        public String getStyle() {
            return style;
        }

        public String getTarget() {
            return target;
        }

        public String getType() {
            return type;
        }
    }

}
