/*
 * Same text handling as RichTextAttachment, but over a richText field, plus a settable trace info
 * string. getCopyText converts the HTML to text, and getContent(Context) flattens that text to one
 * line.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;

import com.qiyukf.unicorn.protocol.attach.CopyableAttachment;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.util.HtmlEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(214)
public class RichTextNotificationAttachment extends YsfAttachmentBase implements CopyableAttachment {

    @AttachTag("traceInfo")
    private String traceInfo;

    @AttachTag("richText")
    private String richText;

    static {
        ReportUtil.addClassCallTime(1733560223);
        ReportUtil.addClassCallTime(1804773006);
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public void setTraceInfo(String traceInfo) {
        this.traceInfo = traceInfo;
    }

    /**
     * Despite its name, this returns the raw richText HTML, not converted text.
     */
    public String getContent() {
        return richText;
    }

    @Override
    public boolean countToUnread() {
        return true;
    }

    @Override
    public String getContent(Context context) {
        // Every newline becomes a space, so text over two lines comes back as a single line.
        return getCopyText(context).replace("\n", " ");
    }

    @Override
    public String getCopyText(Context context) {
        return HtmlEx.getHtmlText(richText);
    }
}
