/*
 * Holds a type, a content string, a word array and an audit result under command id 43. For type 1
 * the content string is itself JSON. getContent(Context) takes that JSON's inner content field and
 * renders it through HtmlEx as single-line text. Any other type returns the content string
 * unchanged.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.util.HtmlEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONObject;

@CmdId(43)
public class TrashMsgAttachment extends YsfAttachmentBase {

    @AttachTag("type")
    private int type;
    @AttachTag("content")
    private String content;
    @AttachTag("trashWords")
    private transient JSONArray trashWords;
    @AttachTag("auditResult")
    private int auditResult;

    static {
        ReportUtil.addClassCallTime(-220968236);
    }

    public String getContent(Context context) {
        if (type == 1) {
            JSONObject json = JSONHelper.parse(content);
            String text = JSONHelper.getString(json, "content");
            // A missing or empty inner content becomes an empty string before HTML rendering. Any
            // newline in the rendered text is then replaced with a space.
            if (TextUtils.isEmpty(text)) {
                text = "";
            }
            CharSequence cs = HtmlEx.getHtmlText(text);
            return cs.toString().replace("\n", " ");
        }
        return content;
    }

    public String getContent() {
        return content;
    }

    public int getAuditResult() {
        return auditResult;
    }

    public int getType() {
        return type;
    }

    public JSONArray getTrashWords() {
        return trashWords;
    }

    public void setAuditResult(int auditResult) {
        this.auditResult = auditResult;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTrashWords(JSONArray trashWords) {
        this.trashWords = trashWords;
    }

    public void setType(int type) {
        this.type = type;
    }
}
