/*
 * Shows a rich-text message by overriding only how the text view is filled, rendering the
 * attachment's HTML content within the maximum message width.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderText;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.notification.RichTextAttachment;
import com.qiyukf.unicorn.util.HtmlEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MsgViewHolderRichText extends MsgViewHolderText {

    static {
        ReportUtil.addClassCallTime(1729937711);
    }

    @Override
    public void setText(TextView textView) {
        RichTextAttachment attachment = (RichTextAttachment) message.getAttachment();
        // The width limit comes from a dimension resource read on each call and is truncated to
        // int.
        int maxWidth = (int) textView.getResources().getDimension(R.dimen.ysf_msg_max_width);
        HtmlEx.displayHtmlText(textView, attachment.getContent(), maxWidth, message.getSessionId());
    }
}
