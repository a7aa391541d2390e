/*
 * Shows a bot text message by taking the label from whichever of three template types the
 * attachment is, then rendering emoticons, @ tags and web links into the text view.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.text.SpannableString;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.emoji.MoonUtil;
import com.qiyukf.nim.uikit.session.helper.SpanUtil;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderText;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notification.TextNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.MixReplyRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.TextRequestTemplate;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 机器人文本类型消息
 */

public class TemplateHolderText extends MsgViewHolderText {

    static {
        ReportUtil.addClassCallTime(-1836126969);
    }

    @Override
    public void setText(TextView tvText) {
        MsgAttachment attachment = message.getAttachment();
        // Stays empty for any other attachment type, so the view then shows no text.
        String label = "";
        if (attachment instanceof TextNotifyTemplate) {
            TextNotifyTemplate template = (TextNotifyTemplate) attachment;
            label = template.getLabel();
        } else if (attachment instanceof TextRequestTemplate) {
            TextRequestTemplate template = (TextRequestTemplate) attachment;
            label = template.getLabel();
        } else if (attachment instanceof MixReplyRequestTemplate) {
            MixReplyRequestTemplate template = (MixReplyRequestTemplate) attachment;
            label = template.getLabel();
        }
        // Emoticon and @ tag spans are built first, and web links are then marked on that same
        // spannable, so both kinds of span end up in the text.
        SpannableString spannableString = MoonUtil.replaceEmoticonAndATags(context, label, message.getSessionId(), message);
        tvText.setText(SpanUtil.replaceWebLinks(context, spannableString, message));
    }

}
