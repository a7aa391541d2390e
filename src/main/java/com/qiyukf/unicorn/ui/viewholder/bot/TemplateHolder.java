/*
 * Base view holder for bot template messages. It puts the left or right bubble background on the
 * content view itself, which is why the base bubble resources are reported as 0. It also gives
 * subclasses helpers to build styled TextViews and Buttons. Other helpers send a text request back
 * into the shown message's session or pass a clicked URL to the app's bot event listener.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.quanoto.R;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.protocol.attach.bot.BotRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.request.TextRequestTemplate;

/**
 * 模版基类
 */
public abstract class TemplateHolder extends MsgViewHolderBase {

    @Override
    protected void bindContentView() {
        // Only the first child gets the bubble, and an empty container is left as is; received
        // messages take the left bubble, sent ones the right.
        View content = contentContainer.getChildAt(0);
        if (content != null) {
            if (isReceivedMessage()) {
                content.setBackgroundResource(com.quanoto.R.drawable.ysf_message_left_bg_no_padding);
            } else {
                content.setBackgroundResource(com.quanoto.R.drawable.ysf_message_right_bg_no_padding);
            }

        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    /**
     * Template JSON is produced first and stored in the attachment, then the attachment is linked
     * back to the template, because the template's toJson delegates to it when the message is
     * serialized.
     */
    protected void sendCustomTextMessage(String target, String params, String label) {
        TextRequestTemplate template = new TextRequestTemplate();
        template.setLabel(label);

        BotRequestAttachment botRequestAttachment = new BotRequestAttachment();
        botRequestAttachment.setTarget(target);
        botRequestAttachment.setParams(params);
        botRequestAttachment.setTemplate(template.getTemplate());
        template.setBotRequestAttachment(botRequestAttachment);
        // The reply goes to the same session id as the message this holder is displaying.
        IMMessage message = MessageBuilder.createCustomMessage(
                this.message.getSessionId(), SessionTypeEnum.Ysf, template);

        // The message is handed to the adapter's event listener instead of being sent here.
        getAdapter().getEventListener().sendMessage(message);
    }

    protected void onClickUrl(String url) {
        OnBotEventListener onBotEventListener = UnicornImpl.getOptions().onBotEventListener;
        // With no listener configured, the click is silently dropped.
        if (onBotEventListener != null) {
            onBotEventListener.onUrlClick(context, url);
        }
    }

    protected TextView genTextView(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(14f);
        textView.setTextColor(context.getResources().getColor(R.color.ysf_grey_666666));
        return textView;
    }

    protected Button genButton(String text) {
        // A default style attribute of 0 means no platform button style is applied, so the
        // background and text styling below fully define the look.
        Button button = new Button(context, null, 0);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15f);
        button.setTextColor(context.getResources().getColor(R.color.ysf_blue_5092e1));
        button.setBackgroundResource(R.drawable.ysf_btn_white_blue_bg_selector);
        return button;
    }

}
