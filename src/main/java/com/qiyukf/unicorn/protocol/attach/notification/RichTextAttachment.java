/*
 * Attachment carrying an HTML content string, which it converts to plain text for copying and to
 * single-line text for display.
 */
package com.qiyukf.unicorn.protocol.attach.notification;

import android.content.Context;

import com.qiyukf.unicorn.protocol.attach.CopyableAttachment;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.constant.AttachTag;
import com.qiyukf.unicorn.protocol.attach.constant.CmdId;
import com.qiyukf.unicorn.util.HtmlEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

@CmdId(65)
public class RichTextAttachment extends YsfAttachmentBase implements CopyableAttachment {
    @AttachTag("content")
    private String content;

    static {
        ReportUtil.addClassCallTime(-411562540);
        ReportUtil.addClassCallTime(1804773006);
    }

    @Override
    public boolean countToUnread() {
        // Always true for this type; the result does not depend on the content.
        return true;
    }

    @Override
    public String getContent(Context context) {
        // Builds on getCopyText and swaps each newline for a space, so "a\nb" becomes "a b".
        return getCopyText(context).replace("\n", " ");
    }

    @Override
    public String getCopyText(Context context) {
        return HtmlEx.getHtmlText(content);
    }

    /**
     * Returns the raw HTML string, unlike the Context overload, which returns converted text.
     */
    public String getContent() {
        return content;
    }
}
