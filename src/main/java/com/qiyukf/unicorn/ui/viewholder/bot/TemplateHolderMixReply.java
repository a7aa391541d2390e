/*
 * Shows a mixed-reply template as a label followed by tappable questions, each row preceded by a
 * 0.5dp grey divider. Each row is an item view fed a PreServiceItem that carries only the question
 * label, with type 0. Tapping a row builds a request template and a bot request attachment from
 * that question's label, type, target and params. It then sends them as a custom message into the
 * same session through the adapter's event listener.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.qiyu.widgets.PreServiceGoodsAndGuessYouAskItemView;
import app.util.DensityUtils;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.quanoto.R;
import com.qiyukf.unicorn.api.msg.attachment.PreserviceAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.BotRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notification.MixReplyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.MixReplyRequestTemplate;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class TemplateHolderMixReply extends TemplateHolderBase {

    private TextView ysfTvMixReplyLabel;
    private LinearLayout ysfLlMixReplyQuestionContainer;

    static {
        ReportUtil.addClassCallTime(-1569439544);
    }

    @Override
    public void bindContent() {
        final MixReplyTemplate mixReplyTemplate = (MixReplyTemplate) message.getAttachment();
        ysfTvMixReplyLabel.setText(mixReplyTemplate.getLabel());
        // Emptied on each bind so rows from a previously bound message do not pile up.
        ysfLlMixReplyQuestionContainer.removeAllViews();
        for (MixReplyTemplate.MixReplyQuestion question : mixReplyTemplate.getQuestions()) {
            PreServiceGoodsAndGuessYouAskItemView itemView = new PreServiceGoodsAndGuessYouAskItemView(context);
            // The handler ignores the item it receives and uses the captured loop question, so
            // each row sends its own question.
            itemView.onItemClick(new Function1<PreserviceAttachment.PreServiceItem, Unit>() {
                @Override
                public Unit invoke(PreserviceAttachment.PreServiceItem item) {
                    MixReplyRequestTemplate mixReplyRequestTemplate = new MixReplyRequestTemplate();
                    mixReplyRequestTemplate.setLabel(question.getLabel());
                    mixReplyRequestTemplate.setType(question.getType());

                    BotRequestAttachment attachment = new BotRequestAttachment();
                    // A null target or null params become empty strings in the attachment; label
                    // and type are copied unchanged.
                    attachment.setTarget(question.getTarget() == null ? "" : question.getTarget());
                    attachment.setParams(question.getParams() != null ? question.getParams() : "");
                    attachment.setLabel(question.getLabel());
                    attachment.setType(question.getType());
                    // The attachment takes its template value from the request template and is
                    // then set on it, so both objects describe the same question.
                    attachment.setTemplate(mixReplyRequestTemplate.getTemplate());
                    mixReplyRequestTemplate.setAttachment(attachment);

                    IMMessage customerBotMessage = MessageBuilder.createCustomMessage(
                            message.getSessionId(), SessionTypeEnum.Ysf, mixReplyRequestTemplate);
                    getAdapter().getEventListener().sendMessage(customerBotMessage);
                    // Returns null where the Kotlin function type calls for Unit.
                    return null;
                }
            });

            PreserviceAttachment.PreServiceItem preServiceItem = new PreserviceAttachment.PreServiceItem();
            preServiceItem.setType(0);
            preServiceItem.setName(question.getLabel());
            itemView.setItemData(preServiceItem);
            // Each row spans the container width at 35dp tall. The divider is added before its
            // row, so the first row also has a line above it.
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(35f));
            View lineView = new View(context);
            lineView.setBackgroundColor(Color.parseColor("#d8d8d8"));
            lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(0.5f)));
            ysfLlMixReplyQuestionContainer.addView(lineView);
            ysfLlMixReplyQuestionContainer.addView(itemView, p);
        }
    }

    @Override
    public void inflateContentView() {
        ysfTvMixReplyLabel = (TextView) findViewById(R.id.ysf_tv_mix_reply_label);
        ysfLlMixReplyQuestionContainer = (LinearLayout) findViewById(R.id.ysf_ll_mix_reply_question_container);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_mix_reply;
    }
}
