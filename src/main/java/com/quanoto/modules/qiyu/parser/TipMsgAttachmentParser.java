/*
 * Turns an attachment JSON string into one of four attachment objects, choosing the type from the
 * "tag_attachment" field and copying that type's values from its "tag_*" keys. Callers reach one
 * shared parser through getInstance. parse keeps no state between calls, so each result depends
 * only on its input. A missing or unrecognised tag yields null.
 */
package com.quanoto.modules.qiyu.parser;

import com.quanoto.modules.qiyu.attachment.EvaluateThanksMsgAttachment;
import com.quanoto.modules.qiyu.attachment.ReselectMsgAttachment;
import com.quanoto.modules.qiyu.attachment.SelectGroupIdAttachment;
import com.quanoto.modules.qiyu.attachment.TipMsgAttachment;
import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class TipMsgAttachmentParser implements MsgAttachmentParser {

    /**
     * Created lazily in getInstance; since the parser keeps no per-call state, every caller can
     * share it.
     */
    private static TipMsgAttachmentParser instance;

    static {
        ReportUtil.addClassCallTime(1930207380);
        ReportUtil.addClassCallTime(-827023452);
    }

    public static TipMsgAttachmentParser getInstance() {
        if(instance == null) {
            instance = new TipMsgAttachmentParser();
        }
        return instance;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private TipMsgAttachmentParser() {}

    @Override
    public MsgAttachment parse(String json) {
        JSONObject object = JSONHelper.parse(json);
        String tag = JSONHelper.getString(object, "tag_attachment");
        // The tag is compared with the attachment class's simple name, so renaming
        // TipMsgAttachment changes which tag string this branch accepts.
        if (tag != null && tag.equals(TipMsgAttachment.class.getSimpleName())) {
            TipMsgAttachment attachment = new TipMsgAttachment();
            attachment.setMsgContent(JSONHelper.getString(object, "tag_string"));
            attachment.setRichText(JSONHelper.getString(object, "tag_rich_string"));
            attachment.setImgUrl(JSONHelper.getString(object, "tag_url"));
            // "tag_status" is read as a string and converted with Integer.parseInt; a non-numeric
            // value such as "1a" throws NumberFormatException out of parse instead of returning
            // null.
            attachment.setClickStatus(Integer.parseInt(JSONHelper.getString(object, "tag_status")));
            return attachment;
        }else if (tag != null && tag.equals("SelectGroupIdAttachment")) {
            SelectGroupIdAttachment attachment = new SelectGroupIdAttachment();
            attachment.setMessage(JSONHelper.getString(object, "tag_message"));
            attachment.setFrom(JSONHelper.getInt(object, "tag_from"));
            return attachment;
        }else if(tag != null && tag.equals(ReselectMsgAttachment.class.getSimpleName())) {
            ReselectMsgAttachment attachment = new ReselectMsgAttachment();
            attachment.setMsgContent(JSONHelper.getString(object, "tag_string"));
            attachment.setRichText(JSONHelper.getString(object, "tag_rich_string"));
            attachment.setImgUrl(JSONHelper.getString(object, "tag_url"));
            // The merchant id is read as a long from the key spelled "tag_mechantid"; the spelling
            // must match the JSON being parsed.
            attachment.setMerchantId(JSONHelper.getLong(object, "tag_mechantid"));
            return attachment;
        }else if(tag != null && tag.equals(EvaluateThanksMsgAttachment.class.getSimpleName())) {
            EvaluateThanksMsgAttachment attachment = new EvaluateThanksMsgAttachment();
            attachment.setMsgContent(JSONHelper.getString(object, "tag_string"));
            return attachment;
        }
        // Any other tag, or none, returns null, so callers must handle a null attachment.
        return null;
    }
}
