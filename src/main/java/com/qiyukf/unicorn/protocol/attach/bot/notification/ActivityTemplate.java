/*
 * Holds an "active_page" bot notification: an image, content text, and one action made of a label
 * and a URL. Each field is tagged with the key it is read from in the template JSON, and
 * BotTemplateParser picks this class by its TmpId value.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import com.qiyukf.unicorn.protocol.attach.bot.notification.BotNotifyTemplateBase;
import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;
import com.taobao.codetrack.sdk.util.ReportUtil;

@TmpId("active_page")
public class ActivityTemplate extends BotNotifyTemplateBase {

    /**
     * A single nested object rather than a list, unlike the action list template.
     */
    @AttachTag("action")
    private Action action;

    @AttachTag("img")
    private String img;

    @AttachTag("content")
    private String content;

    static {
        ReportUtil.addClassCallTime(-840553975);
    }

    public Action getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    /**
     * A static nested class, so it can be built without an enclosing template. Only the label and
     * url keys are read into it.
     */
    public static class Action implements AttachObject {

        @AttachTag("label")
        private String label;

        @AttachTag("url")
        private String url;

        static {
            ReportUtil.addClassCallTime(1620437329);
            ReportUtil.addClassCallTime(878786720);
        }

        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }
    }
}
