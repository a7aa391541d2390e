/*
 * Holds an "action_list" bot notification: a label plus a list of actions. Each action carries
 * four string fields: type, target, p_name and params. Each field is tagged with the key it is
 * read from in the template JSON. BotTemplateParser picks this class when the JSON "id" equals the
 * TmpId value.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.unicorn.protocol.attach.bot.notification.BotNotifyTemplateBase;
import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@TmpId("action_list")
public class ActionListTemplate extends BotNotifyTemplateBase {

    /**
     * Read from the "list" key; the field name differs from the key.
     */
    @AttachTag("list")
    private List<Action> actionList;

    @AttachTag("label")
    private String label;

    static {
        ReportUtil.addClassCallTime(-1023458834);
    }

    public List<Action> getActionList() {
        return actionList;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A static nested class, so it can be created without an enclosing template instance. Its
     * field names match its tag keys.
     */
    public static class Action implements AttachObject {

        @AttachTag("type")
        private String type;

        @AttachTag("target")
        private String target;

        @AttachTag("p_name")
        private String p_name;

        @AttachTag("params")
        private String params;

        static {
            ReportUtil.addClassCallTime(1423054284);
            ReportUtil.addClassCallTime(878786720);
        }

        public String getP_name() {
            return p_name;
        }

        public String getParams() {
            return params;
        }

        public String getTarget() {
            return target;
        }

        public String getType() {
            return type;
        }
    }
}
