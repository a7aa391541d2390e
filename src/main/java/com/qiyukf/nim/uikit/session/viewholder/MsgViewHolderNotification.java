/*
 * Shows a centered tip line with no avatar. Inflation finds the label and applies any configured
 * tip text size and color. Binding fills the label from getDisplayText or, for rich-text
 * attachments, from the attachment's HTML. Subclasses change only getDisplayText, which decides
 * whether the label is shown and, outside the rich-text case, what text it carries.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.emoji.MoonUtil;
import com.quanoto.R;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.protocol.attach.notification.RichTextNotificationAttachment;
import com.qiyukf.unicorn.util.HtmlEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.biz.qiyu.dot.BotQuickTracker;

/**
 * 通用的文本通知项 ViewHolder
 */
public class MsgViewHolderNotification extends MsgViewHolderBase {

    private TextView notificationTextView;

    static {
        ReportUtil.addClassCallTime(-858119276);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_notification;
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    @Override
    public boolean showAvatar() {
        return false;
    }

    @Override
    public void inflateContentView() {
        notificationTextView = (TextView) view.findViewById(R.id.message_item_notification_label);

        UICustomization customization = UnicornImpl.getOptions().uiCustomization;
        // Only positive sizes and non-zero colors are applied, so 0 means unset and the layout's
        // own values stay.
        if (customization != null) {
            if (customization.tipsTextSize > 0) {
                notificationTextView.setTextSize(customization.tipsTextSize);
            }
            if (customization.tipsTextColor != 0) {
                notificationTextView.setTextColor(customization.tipsTextColor);
            }
        }
    }

    /**
     * Non-rich text is rendered by MoonUtil.matchEmoticonAndATags with the session id and message,
     * which writes into the label itself.
     */
    private void handleTextNotification(String text) {
        MoonUtil.matchEmoticonAndATags(context, notificationTextView, text, message.getSessionId(), message);
    }

    @Override
    public void bindContentView() {
        // An empty or null display text hides the label, so a tip with nothing to say collapses.
        if (TextUtils.isEmpty(getDisplayText())) {
            notificationTextView.setVisibility(View.GONE);
        } else {
            notificationTextView.setVisibility(View.VISIBLE);
            if (message.getAttachment() instanceof RichTextNotificationAttachment) {
                RichTextNotificationAttachment attachment = (RichTextNotificationAttachment) message.getAttachment();
                // The HTML path reads its text size from a dimension resource, truncated to whole
                // pixels. It shows the attachment's own content rather than getDisplayText. The
                // pre-click action reports the attachment's trace info before a link is followed.
                int textSize = (int) notificationTextView.getResources().getDimension(R.dimen.ysf_message_notification_text_size);
                HtmlEx.displayHtmlText(notificationTextView, attachment.getContent(), textSize, message.getSessionId(), new HtmlEx.PreClickAction() {
                    @Override
                    public void onPreClick() {
                        BotQuickTracker.track(context, ((RichTextNotificationAttachment) message.getAttachment()).getTraceInfo());
                    }
                });
            } else {
                handleTextNotification(getDisplayText());
            }

            // Lets clickable spans from either branch respond to taps.
            notificationTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public String getDisplayText() {
        return message.getContent();
    }
}
