/*
 * Holds a "card_layout" bot notification: a label, an optional action, and a list of groups. Each
 * group is a grid of rows of CardItem cells with its own optional action. A cell carries a type,
 * value, alignment, colour and an integer bit flag. Group and CardItem are also reused by
 * CardDetailTemplate, so any change to their fields affects both templates.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.unicorn.protocol.attach.bot.notification.BotNotifyTemplateBase;
import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

@TmpId("card_layout")
public class CardTemplate extends BotNotifyTemplateBase {

    /**
     * Read from the "list" key; each element is one card group.
     */
    @AttachTag("list")
    private List<Group> groupList;

    @AttachTag("label")
    private String label;

    /**
     * Template-level action. Each Group may also carry its own action of the same type.
     */
    @AttachTag("action")
    private Action action;

    static {
        ReportUtil.addClassCallTime(-2057383670);
    }

    public Action getAction() {
        return action;
    }

    public List<Group> getGroupList() {
        return groupList;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Shared by the template and by each Group. Its fields are all plain strings read from
     * matching keys.
     */
    public static class Action implements AttachObject {

        @AttachTag("label")
        private String label;

        @AttachTag("type")
        private String type;

        @AttachTag("target")
        private String target;

        @AttachTag("params")
        private String params;

        @AttachTag("title")
        private String title;

        static {
            ReportUtil.addClassCallTime(507809584);
            ReportUtil.addClassCallTime(878786720);
        }

        public String getLabel() {
            return label;
        }

        public String getParams() {
            return params;
        }

        public String getTarget() {
            return target;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

    }

    public static class Group implements AttachObject {

        /**
         * The outer list holds rows and each inner list holds the cells of one row.
         */
        @AttachTag("list")
        private List<List<CardItem>> list;

        @AttachTag("action")
        private Action action;

        static {
            ReportUtil.addClassCallTime(-808919483);
            ReportUtil.addClassCallTime(878786720);
        }

        public Action getAction() {
            return action;
        }

        public List<List<CardItem>> getList() {
            return list;
        }

    }

    public static class CardItem implements AttachObject {

        @AttachTag("type")
        private String type;

        @AttachTag("value")
        private String value;

        @AttachTag("align")
        private String align;

        @AttachTag("color")
        private String color;

        /**
         * Treated as a bit set; the only reader of this field is hasFlag.
         */
        @AttachTag("flag")
        private int flag;

        static {
            ReportUtil.addClassCallTime(26352829);
            ReportUtil.addClassCallTime(878786720);
        }

        public String getAlign() {
            return align;
        }

        public String getColor() {
            return color;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        /**
         * Returns true when the argument and the stored flag share at least one set bit. With a
         * stored flag of 5, hasFlag(4) is true, hasFlag(2) is false and hasFlag(6) is true through
         * the shared 4 bit. hasFlag(0) is always false.
         */
        public boolean hasFlag(int flag) {
            return (flag & this.flag) != 0;
        }
    }

}
