/*
 * Holds a "bot_form" bot notification: a label, params, a hasCommit flag and a list of form items.
 * Each item carries a type, a required marker and a loosely typed value. Image items expect a
 * JSONObject value and all other items expect a String. checkValue uses that split to decide
 * whether a required item is filled. Both hasCommit and the item values can be changed after
 * parsing through their setters.
 */
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import android.text.TextUtils;

import com.qiyukf.unicorn.protocol.attach.bot.notification.BotNotifyTemplateBase;
import com.qiyukf.unicorn.protocol.attach.AttachObject;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.TmpId;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONObject;

@TmpId("bot_form")
public class FormNotifyTemplate extends BotNotifyTemplateBase {

    @AttachTag("label")
    private String label;

    /**
     * Read from JSON but also writable through setHasCommit, so it can change after parsing.
     */
    @AttachTag("hasCommit")
    private boolean hasCommit;

    @AttachTag("forms")
    private List<FormItem> formItemList;

    @AttachTag("params")
    private String params;

    static {
        ReportUtil.addClassCallTime(-2006823385);
    }

    public List<FormItem> getFormItemList() {
        return formItemList;
    }

    public String getLabel() {
        return label;
    }

    public String getParams() {
        return params;
    }

    public boolean hasCommit() {
        return hasCommit;
    }

    public void setHasCommit(boolean hasCommit) {
        this.hasCommit = hasCommit;
    }

    public static class FormItem implements AttachObject {

        @AttachTag("label")
        private String label;

        @AttachTag("type")
        private String type;

        /**
         * An int rather than a boolean; only the value 1 counts as required.
         */
        @AttachTag("required")
        private int required;

        @AttachTag("id")
        private String id;

        /**
         * Typed as Object, because which getter returns it depends on the item type.
         */
        @AttachTag("value")
        private Object value;

        static {
            ReportUtil.addClassCallTime(1463199732);
            ReportUtil.addClassCallTime(878786720);
        }

        /**
         * An item that is not required is always valid. A required non-image item needs a
         * non-empty String value, and a required image item needs a JSONObject value. For example,
         * a required image item holding the String "a" fails, because getStringValue ignores image
         * items and getJsonValue needs a JSONObject.
         */
        public boolean checkValue() {
            if (!isRequired()) {
                return true;
            }
            return !TextUtils.isEmpty(getStringValue()) || getJsonValue() != null;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns null for a non-image item, or when the value is not a JSONObject.
         */
        public JSONObject getJsonValue() {
            if (isImageType() && value instanceof JSONObject) {
                return (JSONObject) value;
            }
            return null;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Returns null for an image item, or when the value is not a String.
         */
        public String getStringValue() {
            if (!isImageType() && value instanceof String) {
                return (String) value;
            }
            return null;
        }

        public String getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        /**
         * An exact, case-sensitive match on "image". A null type simply counts as not an image.
         */
        public boolean isImageType() {
            return TextUtils.equals(type, "image");
        }

        public boolean isRequired() {
            return required == 1;
        }

        /**
         * Accepts any object, but only a String or a JSONObject will later satisfy checkValue for
         * a required item.
         */
        public void setValue(Object value) {
            this.value = value;
        }
    }
}
