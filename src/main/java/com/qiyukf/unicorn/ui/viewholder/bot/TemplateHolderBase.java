/*
 * Base for bot template message holders. It fixes the bubble backgrounds and the bind order, and
 * subclasses supply content through bindContent. Subclasses and ActionClick share the reactions
 * here: opening a URL through the configured bot listener, sending a text request back into the
 * session, and popup and float hooks that do nothing unless overridden.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.quanoto.R;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.protocol.attach.bot.BotRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.request.TextRequestTemplate;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class TemplateHolderBase extends MsgViewHolderBase {

    static {
        ReportUtil.addClassCallTime(-1836667221);
    }

    @Override
    public final void bindContentView() {
        // The extended left selector background is set only when the container holds exactly one
        // child; a subclass can opt out through shouldAddBg.
        if (shouldAddBg() && contentContainer.getChildCount() == 1) {
            isReceivedMessage();
            contentContainer.getChildAt(0).setBackgroundResource(R.drawable.ysf_message_item_extended_left_selector);
        }
        bindContent();
    }

    @Override
    public final int leftBackground() {
        // Both sides return 0, meaning no bubble background, unless a subclass turns on
        // showQuanotoBg.
        return showQuanotoBg() ? R.drawable.ysf_bubble_mine_normal_quanoto : 0;
    }

    @Override
    public final int rightBackground() {
        return showQuanotoBg() ? R.drawable.ysf_bubble_mine_normal_quanoto : 0;
    }

    public abstract void bindContent();

    public boolean showQuanotoBg() {
        return false;
    }

    public boolean shouldAddBg() {
        return true;
    }

    public void onClickUrl(String url) {
        OnBotEventListener eventListener = UnicornImpl.getOptions().onBotEventListener;
        // With no listener in the options, a URL click does nothing.
        if (eventListener != null) {
            eventListener.onUrlClick(context, url);
        }
    }

    public void onActionFloat() {

    }

    public void onActionPopup(String subSessionId, String label) {

    }

    public void sendCustomTextMessage(String target, String params, String label) {
        TextRequestTemplate textRequestTemplate = new TextRequestTemplate();
        textRequestTemplate.setLabel(label);
        // The attachment carries the target, the params and the template's type, and is set back
        // on the template. That template is the payload of the custom message sent in the Ysf
        // session through the adapter's event listener.
        BotRequestAttachment attachment = new BotRequestAttachment();
        attachment.setTarget(target == null ? "" : target);
        attachment.setParams(params == null ? "" : params);
        attachment.setTemplate(textRequestTemplate.getTemplate());
        textRequestTemplate.setAttachment(attachment);
        IMMessage textMessage = MessageBuilder.createCustomMessage(
                message.getSessionId(),
                SessionTypeEnum.Ysf,
                textRequestTemplate);
        getAdapter().getEventListener().sendMessage(textMessage);
    }
}
