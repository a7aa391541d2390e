/*
 * Holds an "order_logistic" bot notification: a title, a label, a list of tracking entries and an
 * action. Each entry has a timestamp and a text, and the action has a target and p_name. The title
 * arrives as a string that itself contains JSON. afterParse turns that string into a Title object,
 * and getTitle returns that object rather than the raw string. showComplete is a flag that is
 * never read from JSON and is only changed through its setter.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import android.text.TextUtils;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.bot.notification.BotNotifyTemplateBase;
import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.AttachObjectParser;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONObject;

@TmpId("order_logistic")
public class LogisticTemplate extends BotNotifyTemplateBase {

    /**
     * A raw JSON string, not an object; it is parsed into titleObject in afterParse.
     */
    @AttachTag("title")
    private String title;

    @AttachTag("label")
    private String label;

    @AttachTag("list")
    private List<Logistic> logisticList;

    @AttachTag("action")
    private Action action;

    /**
     * Carries no AttachTag and is transient. It starts as false and changes only through
     * setShowComplete.
     */
    private transient boolean showComplete;

    /**
     * Carries no AttachTag; it is set only in afterParse and stays null when the title string is
     * empty.
     */
    private Title titleObject;

    static {
        ReportUtil.addClassCallTime(1323681882);
    }

    /**
     * Reads the title field, so it depends on the tagged fields having been filled already. The
     * super call keeps the base class's post-parse steps.
     */
    @Override
    public void afterParse(JSONObject json) {
        super.afterParse(json);
        if (!TextUtils.isEmpty(title)) {
            // The title string is itself a JSON object. For example, "{\"label\":\"Shipped\"}"
            // yields a Title whose getLabel returns "Shipped".
            JSONObject jsonTitle = JSONHelper.parse(title);
            titleObject = new Title();
            titleObject.fromJson(jsonTitle);
        }
    }

    public Action getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public List<Logistic> getLogisticList() {
        return logisticList;
    }

    /**
     * Returns the parsed object, not the raw title string. It is null when the title was empty.
     */
    public Title getTitle() {
        return titleObject;
    }

    public boolean isShowComplete() {
        return showComplete;
    }

    public void setShowComplete(boolean showComplete) {
        this.showComplete = showComplete;
    }

    public static class Action implements AttachObject {

        @AttachTag("target")
        private String target;

        @AttachTag("p_name")
        private String p_name;

        static {
            ReportUtil.addClassCallTime(1789378016);
            ReportUtil.addClassCallTime(878786720);
        }

        public String getP_name() {
            return p_name;
        }

        public String getTarget() {
            return target;
        }

    }

    /**
     * One tracking entry. Both the timestamp and the text are kept as strings, with no date
     * parsing.
     */
    public static class Logistic implements AttachObject {

        @AttachTag("timestamp")
        private String timestamp;

        @AttachTag("logistic")
        private String logistic;

        static {
            ReportUtil.addClassCallTime(989491082);
            ReportUtil.addClassCallTime(878786720);
        }

        public String getLogistic() {
            return logistic;
        }

        public String getTimestamp() {
            return timestamp;
        }

    }

    /**
     * An inner, non-static class, so it needs an enclosing LogisticTemplate; afterParse provides
     * one through this. Its own fromJson fills the label through AttachObjectParser.parseObject.
     */
    public class Title implements AttachObject {

        @AttachTag("label")
        private String label;

        public void fromJson(JSONObject json) {
            AttachObjectParser.parseObject(this, json);
        }

        public String getLabel() {
            return label;
        }

    }

}
