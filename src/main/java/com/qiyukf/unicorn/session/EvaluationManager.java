/*
 * Keeps per-session evaluation (rating) state in UnicornPreferences: the state flag, a reply
 * counter, the last session id, the config and the uuid of the pending evaluation message. When an
 * invitation arrives in STATE_BEGIN, showEvaluationMsg injects a local received message carrying
 * an EvaluationAttachment and remembers its uuid. showEvaluationDialog or doEvaluate then submit
 * the rating as a custom notification. On code 200 the state becomes STATE_EVALUATED, the counter
 * is set to -1 and a local thanks message is saved. Registered callbacks, the SessionManager
 * listener and the caller's callback are notified on success and failure.
 */
package com.qiyukf.unicorn.session;

import android.content.Context;
import android.util.LongSparseArray;

import com.quanoto.modules.qiyu.attachment.EvaluateThanksMsgAttachment;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageReceiver;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;
import com.qiyukf.unicorn.cache.UnicornPreferences;
import com.qiyukf.unicorn.protocol.attach.model.EvaluationConfig;
import com.qiyukf.unicorn.protocol.attach.notification.EvaluationInvitationAttachment;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationAttachment;
import com.qiyukf.unicorn.ui.evaluate.EvaluationDialog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * Unicorn评价功能
 */
public class EvaluationManager {

    /**
     * 评价状态-评价中开场态
     */
    public static final int STATE_BEGIN = 1;

    /**
     * 评价状态-已评价态
     */
    public static final int STATE_EVALUATED = 2;

    /**
     * 按会话 id 保存的评价回调
     */
    private LongSparseArray<RequestCallbackWrapper<Void>> evaluationCallback = new LongSparseArray<>();

    static {
        ReportUtil.addClassCallTime(754692367);
    }

    /**
     * Returns whatever state was last saved for this session; onEvaluationInvitation acts only
     * when it equals STATE_BEGIN.
     */
    public static int getLastSessionEvaluateState(String sessionId) {
        return UnicornPreferences.getLastSessionEvaluateState(sessionId);
    }

    public static void saveLastSessionEvaluateState(String sessionId, int lastSessionEvaluateState) {
        UnicornPreferences.saveLastSessionEvaluateState(sessionId, lastSessionEvaluateState);
    }

    public static int getLastSessionCount(String sessionId) {
        return UnicornPreferences.getLastSessionCount(sessionId);
    }

    public static void saveLastSessionCount(String sessionId, int lastCustomSessionCount) {
        UnicornPreferences.saveLastSessionCount(sessionId, lastCustomSessionCount);
    }

    public static String getLastEvaluationMessageId(String sessionId) {
        return UnicornPreferences.getEvaluationMessageId(sessionId);
    }

    public static void saveLastEvaluationMessageId(String sessionId, String messageId) {
        UnicornPreferences.saveEvaluationMessageId(sessionId, messageId);
    }

    /**
     * Looks up the message whose uuid showEvaluationMsg stored. doEvaluate(String, ...) builds a
     * new attachment only when this returns null.
     */
    private IMMessage getEvaluationMessage(String sessionId) {
        return MsgDBHelper.queryMessageByUuid(getLastEvaluationMessageId(sessionId));
    }

    public static long getLastSessionId(String sessionId) {
        return UnicornPreferences.getLastSessionId(sessionId);
    }

    public static void saveLastSessionId(String sessionId, long lastSessionId) {
        UnicornPreferences.saveLastSessionId(sessionId, lastSessionId);
    }

    public static EvaluationConfig getLastEvaluationConfig(String sessionId) {
        return UnicornPreferences.getEvaluationConfig(sessionId);
    }

    public static void saveLastEvaluationConfig(String sessionId, EvaluationConfig config) {
        UnicornPreferences.saveEvaluationConfig(sessionId, config);
    }

    /**
     * The invitation's long session id is passed on and becomes the new attachment's session id.
     * Invitations received in any other state are ignored.
     */
    public void onEvaluationInvitation(String sessionId, EvaluationInvitationAttachment attachment) {
        int state = getLastSessionEvaluateState(sessionId);
        if (state == STATE_BEGIN) {
            showEvaluationMsg(System.currentTimeMillis(), sessionId, attachment.getSessionId());
        }
    }

    public RequestCallbackWrapper<Void> getEvaluationCallback(long sessionId) {
        return evaluationCallback.get(sessionId);
    }

    /**
     * Counts alternating turns per session until it reaches 4. Each count change is written
     * straight back to preferences.
     */
    public void onMessage(IMMessage message) {
        String sessionId = message.getSessionId();
        int count = UnicornPreferences.getLastSessionCount(sessionId);
        // -1 is written after a successful evaluation and stops counting; 4 is the ceiling. An
        // outgoing message moves an even count to the next odd one, and an incoming message moves
        // an odd count to the next even one. Example: 0 and the user sends gives 1; a second send
        // leaves 1; a reply gives 2.
        if (count != -1 && count != 4) {
            MsgDirectionEnum msgDirection = message.getDirect();
            if (msgDirection == MsgDirectionEnum.Out && count % 2 == 0
                    || msgDirection == MsgDirectionEnum.In && count % 2 == 1) {
                saveLastSessionCount(sessionId, count + 1);
            }
        }
    }

    /**
     * 构造并接收一条评价邀请消息
     */
    public void showEvaluationMsg(long timeTag, String sessionId, long currentSessionId) {
        // The evaluation is -1 until doEvaluate overwrites it with the chosen score.
        final EvaluationAttachment attachment = new EvaluationAttachment();
        attachment.setEvaluation(-1);

        EvaluationConfig config = getEvaluationConfig(sessionId);
        attachment.setEvaluationConfig(config);
        attachment.setFromType("android");
        attachment.setSessionId(currentSessionId);
        // 构造评价消息
        IMMessageImpl message = MessageBuilder.createCustomReceivedMessage(sessionId, SessionTypeEnum.Ysf, null, attachment, timeTag);
        MessageReceiver.receive(message);
        saveLastEvaluationMessageId(sessionId, message.getUuid());
    }

    /**
     * 点击评价条目显示评价对话框
     */
    public void showEvaluationDialog(final Context context, final IMMessage message) {
        // The cast requires the clicked message to carry an EvaluationAttachment.
        final EvaluationDialog evaluationDialog = new EvaluationDialog(context, (EvaluationAttachment) message.getAttachment());
        evaluationDialog.setCanceledOnTouchOutside(false);
        evaluationDialog.setOnEvaluationDialogListener(new EvaluationDialog.OnEvaluationDialogListener() {
            @Override
            public void onSubmit(int evaluation, List<String> tagList, String remarks) {
                // Submit is disabled while the request is pending, which stops a second tap from
                // sending the evaluation twice.
                evaluationDialog.setSubmitBtnEnabled(false);
                evaluationDialog.setIsSubmitting(true);
                doEvaluate(message, evaluation, remarks, tagList, new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // Only code 200 closes the dialog. On any other code, the button is
                        // re-enabled and the error toast shown only if the dialog is still on
                        // screen.
                        if (code == 200) {
                            evaluationDialog.cancel();
                        } else {
                            if (evaluationDialog.isShowing()) {
                                evaluationDialog.setSubmitBtnEnabled(true);
                                evaluationDialog.setIsSubmitting(false);
                                ToastUtil.showToast(context.getString(2131823652));
                            }
                        }
                    }
                });
            }
        });
        evaluationDialog.show();
    }

    /**
     * Prefers the stored invitation message. Without one, it sends a freshly built attachment for
     * the last known session id.
     */
    public void doEvaluate(String sessionId, int evaluation, String remarks, List<String> tagList, final RequestCallbackWrapper<Void> callback) {
        IMMessage message = getEvaluationMessage(sessionId);
        if (message != null) {
            doEvaluate(message, evaluation, remarks, tagList, callback);
            return;
        }

        final EvaluationAttachment attachment = new EvaluationAttachment();
        attachment.setEvaluation(evaluation);

        EvaluationConfig config = getEvaluationConfig(sessionId);
        attachment.setEvaluationConfig(config);

        attachment.setRemarks(remarks);
        attachment.setFromType("android");
        attachment.setSessionId(getLastSessionId(sessionId));
        attachment.setTagList(tagList);

        SessionHelper.sendCustomNotification(attachment, sessionId, false).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    // After the server accepts, the evaluation is also recorded locally as a
                    // received message, then saved and updated.
                    IMMessageImpl msg = MessageBuilder.createCustomReceivedMessage(sessionId, SessionTypeEnum.Ysf, attachment);
                    NIMClient.getService(MsgService.class).saveMessageToLocal(msg, true).setCallback(new RequestCallbackWrapper<Void>() {

                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            // do nothing
                        }
                    });

                    // The attachment's id came from getLastSessionId before sending. The state is
                    // therefore reset only if no newer session id was stored while the request was
                    // in flight.
                    if (attachment.getSessionId() == getLastSessionId(sessionId)) {
                        saveLastSessionEvaluateState(sessionId, STATE_EVALUATED);
                        saveLastSessionCount(sessionId, -1);
                    }
                    //更新评价消息
                    NIMClient.getService(MsgService.class).updateMessage(msg, true);

                    //发送评价感谢消息
                    sendThanksMessage();
                }

                // These notifications run for every result code, not just success. The order is
                // the callback registered for the attachment's session id, then the SessionManager
                // listener, then the caller's callback.
                RequestCallbackWrapper<Void> wrapper = getEvaluationCallback(attachment.getSessionId());
                if (wrapper != null) {
                    wrapper.onResult(code, result, exception);
                }

                SessionManager.OnEventListener eventListener = SessionManager.getInstance().getListener();
                if (eventListener != null) {
                    eventListener.onEvaluationEvent(sessionId);
                }

                if (callback != null) {
                    callback.onResult(code, result, exception);
                }
            }
        });
    }

    /**
     * The existing attachment is modified in place before sending. The message object therefore
     * holds the new score, remarks and tags even if the send fails.
     */
    public void doEvaluate(final IMMessage message, int evaluation, String remarks, List<String> tagList, final RequestCallbackWrapper<Void> callback) {
        final EvaluationAttachment attachment = (EvaluationAttachment) message.getAttachment();
        attachment.setEvaluation(evaluation);
        attachment.setRemarks(remarks);
        attachment.setTagList(tagList);
        final String sessionId = message.getSessionId();
        // The session's newest message is captured before sending, so the result handler can tell
        // whether the evaluated message was the latest one.
        final IMMessage lastMessage = NIMClient.getService(MsgService.class).queryLastMessage(sessionId, SessionTypeEnum.Ysf);
        SessionHelper.sendCustomNotification(attachment, sessionId, true).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == 200) {
                    NIMClient.getService(MsgService.class).updateIMMessageStatus(message, true);
                    if (attachment.getSessionId() == getLastSessionId(sessionId)) {
                        saveLastSessionEvaluateState(sessionId, STATE_EVALUATED);
                        saveLastSessionCount(sessionId, -1);
                        // Clearing the stored uuid stops later doEvaluate(String, ...) calls from
                        // reusing this message; they build a new attachment instead.
                        saveLastEvaluationMessageId(sessionId, null);
                        NIMClient.getService(MsgService.class).updateMessage(message, true);
                    }

                    sendThanksMessage();
                }

                // This long shadows the String sessionId above and holds the latest session id
                // from preferences.
                long sessionId = getLastSessionId(message.getSessionId());
                EvaluationAttachment temp = (EvaluationAttachment) message.getAttachment();
                // The listener is told only if the evaluated message belongs to the latest session
                // or was the newest message when submission started. This check runs regardless of
                // the result code.
                if (sessionId == temp.getSessionId() || message.isTheSame(lastMessage)) {
                    SessionManager.OnEventListener eventListener = SessionManager.getInstance().getListener();
                    if (eventListener != null) {
                        eventListener.onEvaluationEvent(message.getSessionId());
                    }
                }

                if (callback != null) {
                    callback.onResult(code, result, exception);
                }
            }
        });
    }

    /**
     * Entries are keyed by the long session id, and a new registration replaces the old one for
     * that id. Nothing in this class removes entries.
     */
    public void saveEvaluationCallback(long sessionId, RequestCallbackWrapper<Void> callback) {
        evaluationCallback.put(sessionId, callback);
    }

    /**
     * 提交评价之后发送的一条app内部消息
     */
    public void sendThanksMessage() {
        // The thanks message is built as an app custom message, marked success and saved with
        // saveMessageToLocal; no network send happens here.
        EvaluateThanksMsgAttachment attachment = new EvaluateThanksMsgAttachment();
        attachment.setMsgContent("感谢您的评价!");
        IMMessage message = UnicornMessageBuilder.buildAppCustomMessage(attachment);
        message.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    /**
     * Never returns null when EvaluationConfig.getDefault() doesn't: a missing stored config falls
     * back to the default.
     */
    public EvaluationConfig getEvaluationConfig(String sessionId) {
        EvaluationConfig config = getLastEvaluationConfig(sessionId);
        if (config == null) {
            config = EvaluationConfig.getDefault();
        }
        return config;
    }
}
