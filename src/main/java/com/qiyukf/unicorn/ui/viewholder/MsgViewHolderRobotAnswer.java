/*
 * Renders a robot answer message as a clickable list: a header taken from the answer label or a
 * lone answer, the suggested questions as entries, and the operator hint as a footer. Tapping a
 * question posts it back into the chat, either as a structured question or as plain text,
 * depending on the session's staff type. A useful/useless rating is sent as a custom notification
 * and kept on the message's attachment only after the server answers 200. A useless rating can
 * open a reason field and dialog, and both work only while the answer's session matches the
 * current or queued robot session.
 */
package com.qiyukf.unicorn.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.DialogUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.quanoto.R;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.model.RobotQuestion;
import com.qiyukf.unicorn.protocol.attach.notification.RobotAnswerAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluateAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluateContentAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotQuestionAttachment;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.utils.EventData;
import com.qiyukf.unicorn.widget.dialog.InputEvaluationDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Every content method reads the RobotAnswerAttachment of the bound message, so the message must
 * carry that attachment type or the casts fail.
 */
public class MsgViewHolderRobotAnswer extends MsgViewHolderClickableList<RobotQuestion> {

    private View evaluateLayout;

    private View evaluateUseful;
    private View evaluateUseless;
    private TextView tvEvaluationContent;

    /**
     * Rating codes written into RobotEvaluateAttachment and compared against the attachment's
     * stored evaluation.
     */
    private static final int EVALUATE_USEFUL = 2;
    private static final int EVALUATE_USELESS = 3;

    static {
        ReportUtil.addClassCallTime(-1499542526);
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        // Only answers that already hold a rating above zero reach the session check.
        if (attachment.getEvaluation() > 0) {
            isInSession(attachment);
        }
    }

    @Override
    protected String getHeaderString() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        List<RobotQuestion> questions = attachment.getQuestionList();
        // A single question with a non-empty answer and no label shows that answer as the header.
        // For example, label "" and one question with answer "X" gives header "X". Label "L" gives
        // "L" whatever the list holds. An empty label with two questions gives null.
        if (TextUtils.isEmpty(attachment.getAnswerLabel())
                && questions != null && questions.size() == 1
                && !TextUtils.isEmpty(questions.get(0).answer)) {
            return questions.get(0).answer;
        } else if (!TextUtils.isEmpty(attachment.getAnswerLabel())){
            return attachment.getAnswerLabel();
        }

        return null;
    }

    @Override
    protected String getFooterString() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        return attachment.getOperatorHint();
    }

    @Override
    protected List<RobotQuestion> getEntryList() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        List<RobotQuestion> questions = attachment.getQuestionList();
        // Mirrors the header test so the lone answer is not shown twice. With an empty label and
        // one answered question there are no entries; in every other case the full list, possibly
        // null, is returned.
        if (TextUtils.isEmpty(attachment.getAnswerLabel())
                && questions != null && questions.size() == 1
                && !TextUtils.isEmpty(questions.get(0).answer)) {
            return null;
        }

        return questions;
    }

    @Override
    protected void setItemText(TextView textView, RobotQuestion item) {
        textView.setText(item.question);
    }

    @Override
    protected void onItemClick(RobotQuestion item) {
        IMMessage message1;
        // Staff type 1 gets a RobotQuestionAttachment that links back to this answer through its
        // client UUID and carries the question id. Any other type gets the question text as an
        // ordinary text message.
        if (SessionManager.getInstance().getStaffType(message.getSessionId()) == 1) {
            RobotQuestionAttachment attachment = new RobotQuestionAttachment();
            attachment.setQuestionId(item.id);
            attachment.setQuestion(item.question);
            attachment.setQuestionMsgidClient(message.getUuid());

            message1 = MessageBuilder.createCustomMessage(message.getSessionId(), message.getSessionType(), attachment);
            getAdapter().getEventListener().sendMessage(message1);
        } else {
            message1 = MessageBuilder.createTextMessage(
                    message.getSessionId(), message.getSessionType(), item.question
            );
            // The text message is marked success before being handed to the event listener.
            message1.setStatus(MsgStatusEnum.success);
            getAdapter().getEventListener().sendMessage(message1);
        }
        // Each level is null-checked because sdkEvents and its map are optional. When a handler is
        // registered under key 10086, it gets eventId 2 with the answer message and the tapped
        // question text.
        if (UnicornImpl.getOptions().sdkEvents != null) {
            if (UnicornImpl.getOptions().sdkEvents.eventMap != null) {
                if (UnicornImpl.getOptions().sdkEvents.eventMap.get(10086) != null) {
                    EventData eventData = new EventData();
                    eventData.eventId = 2;
                    eventData.mIMMessage = message;
                    eventData.eventText = item.question;
                    UnicornImpl.getOptions().sdkEvents.eventMap.get(10086).onEvent(eventData, this.context, null);
                }
            }
        }
    }

    @Override
    protected boolean isHeaderRichText() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        return attachment.isAnswerRichText();
    }

    @Override
    protected boolean isFooterRichText() {
        RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        return attachment.isHintRichText();
    }

    /**
     * The buttons' selection and the reason field change at once, before the reply arrives. The
     * attachment's evaluation changes only when the notification succeeds.
     */
    private void onEvaluateBtnClick(final int evaluation) {
        evaluateUseful.setSelected(evaluation == EVALUATE_USEFUL);
        evaluateUseless.setSelected(evaluation == EVALUATE_USELESS);
        final RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        RobotEvaluateAttachment evaluateAttachment = new RobotEvaluateAttachment();
        evaluateAttachment.setMsgIdClient(message.getUuid());
        evaluateAttachment.setEvaluation(evaluation);
        // The rating goes out as a custom notification keyed by this message's client UUID, not as
        // a new chat message.
        SessionHelper.sendCustomNotification(evaluateAttachment, message.getSessionId(), false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    attachment.setEvaluation(evaluation);
                    if (evaluation == EVALUATE_USEFUL) {
                        // A useful rating clears any stored reason, so a reason typed earlier for
                        // a useless rating is dropped.
                        attachment.setEvaluationContent(null);
                    }
                    // Persists the changed attachment so the rating survives a rebind.
                    NIMClient.getService(MsgService.class).updateIMMessageStatus(message, false);
                } else {
                    ToastUtil.showToast(R.string.ysf_network_error);
                }
            }
        });
        showEvaluationContent(evaluation);
        // A useless rating may have just shown the reason field, so the list scrolls down when
        // needed to bring it into view.
        if (evaluation == EVALUATE_USELESS) {
            getAdapter().getEventListener().scrollToBottomIfNeed();
        }
    }

    private void showEvaluationContent(int evaluation) {
        final RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        // The reason field is visible only for a useless rating whose attachment allows a reason.
        // A useful rating, or a useless one without that permission, hides it.
        if (evaluation != EVALUATE_USELESS || !attachment.canInputEvaluateReason()) {
            tvEvaluationContent.setVisibility(View.GONE);
        } else {
            tvEvaluationContent.setVisibility(View.VISIBLE);
            tvEvaluationContent.setText(attachment.getEvaluationContent());
            // The guide text appears as a hint only while the field is empty. A stored reason
            // replaces it.
            tvEvaluationContent.setHint(tvEvaluationContent.length() == 0 ? attachment.getEvaluation_guide(context) : null);
            tvEvaluationContent.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.track(v);
                    // The session is checked on each tap, not when the field is built, because the
                    // chat can leave the robot session after the answer is shown.
                    if (isInSession(attachment)) {
                        showEvaluationContentDialog();
                    } else {
                        ToastUtil.showToast(R.string.ysf_robot_evaluate_disable);
                    }
                }
            });
        }
    }

    /**
     * The dialog opens prefilled with the stored reason and uses the guide as its placeholder.
     */
    private void showEvaluationContentDialog() {
        final RobotAnswerAttachment attachment = (RobotAnswerAttachment) message.getAttachment();
        InputEvaluationDialog dialog = new InputEvaluationDialog(context)
                .setContent(attachment.getEvaluationContent(), attachment.getEvaluation_guide(context))
                .setOnCompleteListener(new InputEvaluationDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(final String content) {
                        // The session is checked again on completion, since it may have ended
                        // while the dialog was open.
                        if (isInSession(attachment)) {
                            // The field shows the new text at once. The attachment keeps it only
                            // after the server accepts it.
                            tvEvaluationContent.setText(content);
                            tvEvaluationContent.setHint(tvEvaluationContent.length() == 0 ? attachment.getEvaluation_guide(context) : null);
                            RobotEvaluateContentAttachment contentAttachment = new RobotEvaluateContentAttachment();
                            contentAttachment.setMsgIdClient(message.getUuid());
                            contentAttachment.setEvaluationContent(content);
                            SessionHelper.sendCustomNotification(contentAttachment, message.getSessionId(), false).setCallback(new RequestCallbackWrapper<Void>() {
                                @Override
                                public void onResult(int code, Void result, Throwable exception) {
                                    if (code == 200) {
                                        ToastUtil.showToast("感谢您的反馈");
                                        attachment.setEvaluationContent(content);
                                        NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);
                                    } else {
                                        ToastUtil.showToast(R.string.ysf_network_error);
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showToast(R.string.ysf_robot_evaluate_disable);
                        }
                    }
                });
        DialogUtils.show(dialog);
    }

    /**
     * Returns true when the answer's own session id equals either the current session or the
     * queued robot session for this chat. A stored id of 0 always gives false. For example, stored
     * 42 with current 50 and queued 42 gives true.
     */
    private boolean isInSession(RobotAnswerAttachment attachment) {
        if (attachment.getSessionId() != 0L) {
            long sessionId = attachment.getSessionId();
            long currentSessionId = SessionManager.getInstance().getSessionId(message.getSessionId());
            long queueSessionId = SessionManager.getInstance().getInQueueRobotSessionId(message.getSessionId());
            return sessionId == currentSessionId || sessionId == queueSessionId;
        }

        return false;
    }
}
