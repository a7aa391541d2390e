/*
 * Thumbs-up and thumbs-down control for bot messages in a customer-service chat. showPraise is the
 * entry point: it accepts a message whose attachment carries extend info, either directly or
 * nested in a bot template, keeps the message and its ExtendInfo, and sets the icons from the
 * stored satisfaction status. A tap runs onPraiseClcik. It hides the other choice, pulses the
 * chosen icon, writes status 1 (up) or 2 (down) back into the message through MsgService, and
 * records the event with PraiseTracker. A thumbs-up also posts an evaluation to BotApi. A
 * thumbs-down saves a local tip message and opens QiyuPraiseActivity once the animation ends. The
 * hidden container is also the record that a choice has already been made.
 */
package com.quanoto.modules.qiyu.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.modules.customer.activity.QiyuPraiseActivity;
import com.quanoto.modules.qiyu.attachment.TipMsgAttachment;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;
import com.qiyukf.unicorn.protocol.attach.bot.BotTemplateBase;
import com.qiyukf.unicorn.api2.msg.attachment.bot.ExtendInfoInterface;
import com.qiyukf.unicorn.protocol.attach.model.ExtendInfo;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.widget.IPraiseBase;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.base.service.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import app.util.ToastUtils;
import app.core.modules.customer.api.BotApi;
import app.core.modules.net.request.NetRequest;
import app.core.modules.tracking.customer.PraiseTracker;
import app.core.navigation.router.core.RouteRequest;
import app.core.navigation.router.core.Router;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageItemPraiseView extends LinearLayout implements IPraiseBase {
    private View dissPraiseContainer;
    public ImageView dissPraiseView;
    /**
     * Set only by showPraise. postPraiseData and the tracking calls depend on it being set, and
     * skip or fall back when it is null.
     */
    private ExtendInfo mExtendInfo;
    /**
     * Set only by showPraise. postPraiseData and updateMessageStatus do nothing while it is null.
     */
    public IMMessageImpl mIMMessage;
    private View praiseContainer;
    public ImageView praiseView;

    static {
        ReportUtil.addClassCallTime(-361129353);
        ReportUtil.addClassCallTime(1179679892);
    }

    public MessageItemPraiseView(Context context) {
        super(context);
        init();
    }

    public MessageItemPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MessageItemPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Orientation 1 is vertical. Both containers forward to onPraiseClcik, with true for thumbs-up
     * and false for thumbs-down.
     */
    private void init() {
        inflate(getContext(), R.layout.rv_message_item_praise_layout, this);
        setOrientation(1);
        setPadding(DensityUtils.dpToPx(12.0f), 0, 0, 0);
        this.praiseContainer = findViewById(R.id.message_item_praise_container);
        this.dissPraiseContainer = findViewById(R.id.message_item_diss_praise_container);
        this.praiseView = (ImageView) findViewById(R.id.message_item_praise_icon);
        this.dissPraiseView = (ImageView) findViewById(R.id.message_item_dis_praise_icon);
        this.praiseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageItemPraiseView.this.onPraiseClcik(true);
            }
        });
        this.dissPraiseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageItemPraiseView.this.onPraiseClcik(false);
            }
        });
    }

    /**
     * Status 0 shows both choices with empty icons, 1 shows only the filled thumbs-up, 2 shows
     * only the filled thumbs-down. Visibility 0 is VISIBLE and 8 is GONE. Any other status leaves
     * the views as they are.
     */
    private void initViewStatus(int satisfactionStatus) {
        switch (satisfactionStatus) {
            case 0:
                this.praiseContainer.setVisibility(0);
                this.dissPraiseContainer.setVisibility(0);
                this.praiseView.setImageResource(R.drawable.customer_praise_none);
                this.dissPraiseView.setImageResource(R.drawable.customer_diss_praise_none);
                return;
            case 1:
                this.praiseContainer.setVisibility(0);
                this.dissPraiseContainer.setVisibility(8);
                this.praiseView.setImageResource(R.drawable.customer_praise_has);
                return;
            case 2:
                this.praiseContainer.setVisibility(8);
                this.dissPraiseContainer.setVisibility(0);
                this.dissPraiseView.setImageResource(R.drawable.customer_diss_praise_has);
                return;
            default:
                return;
        }
    }

    /**
     * Returns without a request unless both the message and its extend info are known. The payload
     * is nested under "botFlowUserEvaluationParam". Its session id is the numeric id that
     * SessionManager maps from the message's session. Its evaluation is fixed at "1", because only
     * the thumbs-up path calls this.
     */
    private void postPraiseData() {
        if (this.mIMMessage == null || this.mExtendInfo == null) {
            return;
        }
        long sessionId = SessionManager.getInstance().getSessionId(this.mIMMessage.getSessionId());
        final Map<String, Object> body = new HashMap<>();
        AccountService userInfoService = ServiceRegistry.getService(AccountService.class);
        body.put("fromType", "android");
        body.put("userAccountId", userInfoService.getUserEmail());
        body.put("msgidclient", this.mIMMessage.getUuid());
        body.put("botRequestId", this.mExtendInfo.getRequestId());
        body.put("botPreRequestId", this.mExtendInfo.getPreRequestId());
        body.put("sessionId", Long.valueOf(sessionId));
        body.put("evaluation", "1");
        body.put("botFlowId", this.mExtendInfo.getFlowId());
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("botFlowUserEvaluationParam", body);
        BotApi.post(paramMap, new NetRequest.Callback<JSONObject>() {
            @Override
            public void onFail(int errCode, String errMsg) {
            }

            @Override
            public void onSuccess(JSONObject object) {
                // The toast appears only when the reply has an "answer" field.
                if (object != null && object.has("answer")) {
                    ToastUtils.show(object.optString("answer"));
                }
            }
        });
    }

    /**
     * Builds a tip message with fixed text and a highlighted portion, marks it successful, and
     * saves it only to local storage through MsgService.
     */
    private void sendTipMessage() {
        TipMsgAttachment tipMsgAttachment = new TipMsgAttachment();
        tipMsgAttachment.setMsgContent("没有解决问题？找人工客服吧");
        tipMsgAttachment.setRichText("人工客服");
        IMMessage tipMsg = UnicornMessageBuilder.buildAppCustomMessage(tipMsgAttachment);
        tipMsg.setStatus(MsgStatusEnum.success);
        NIMClient.getService(MsgService.class).saveMessageToLocal(tipMsg, true);
    }

    /**
     * Runs only for messages with a directly attached or template-nested ExtendInfoInterface. It
     * writes the new status into that attachment, then asks MsgService to update the stored
     * message, so a later showPraise restores the same choice.
     */
    private void updateMessageStatus(int status) {
        if (this.mIMMessage == null || (!(this.mIMMessage.getAttachment() instanceof ExtendInfoInterface) && !(this.mIMMessage.getAttachment() instanceof BotTemplateBase))) {
            return;
        }
        // For a bot template, the status goes into its nested attachment, which is cast straight
        // to ExtendInfoInterface.
        if (this.mIMMessage.getAttachment() instanceof BotTemplateBase) {
            BotTemplateBase botTemplateBase = (BotTemplateBase) this.mIMMessage.getAttachment();
            ((ExtendInfoInterface) botTemplateBase.getAttachment()).setSatisfactionStatus(status);
        }
        if (this.mIMMessage.getAttachment() instanceof ExtendInfoInterface) {
            ((ExtendInfoInterface) this.mIMMessage.getAttachment()).setSatisfactionStatus(status);
        }
        NIMClient.getService(MsgService.class).updateMessage(this.mIMMessage, true);
    }

    public void onPraiseClcik(boolean isPraise) {
        if (isPraise) {
            // A hidden thumbs-down container means a choice is already made, so repeated taps are
            // ignored.
            if (8 == this.dissPraiseContainer.getVisibility()) {
                return;
            }
            this.dissPraiseContainer.setVisibility(8);
            this.praiseView.setImageResource(R.drawable.customer_praise_has);
            ValueAnimator animator = createScaleAnimator(this.praiseView);
            animator.start();
            // The listener is added right after start; the end callback still fires because the
            // animation ends on a later frame.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Resets the scale to exactly 1, since sin(π) in floating point leaves the
                    // last animated value only near 1.
                    MessageItemPraiseView.this.praiseView.setScaleX(1.0f);
                    MessageItemPraiseView.this.praiseView.setScaleY(1.0f);
                }
            });
            postPraiseData();
            updateMessageStatus(1);
            // traceInfo comes from the thumbs-up JSON. A missing or empty value becomes "", so the
            // tracker always gets a non-null string.
            if (this.mExtendInfo != null && this.mExtendInfo.getThumbsUp() != null) {
                String traceInfo = this.mExtendInfo.getThumbsUp().optString("traceInfo");
                Context context = getContext();
                if (TextUtils.isEmpty(traceInfo)) {
                    traceInfo = "";
                }
                PraiseTracker.trackPraise(context, traceInfo);
                return;
            }
            PraiseTracker.trackPraise(getContext(), "");
            return;
        }
        // Mirrors the thumbs-up guard: a hidden thumbs-up container means a choice was already
        // made.
        if (8 == this.praiseContainer.getVisibility()) {
            return;
        }
        this.dissPraiseView.setImageResource(R.drawable.customer_diss_praise_has);
        this.praiseContainer.setVisibility(8);
        ValueAnimator animator2 = createScaleAnimator(this.dissPraiseView);
        animator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                MessageItemPraiseView.this.dissPraiseView.setScaleX(1.0f);
                MessageItemPraiseView.this.dissPraiseView.setScaleY(1.0f);
                // The activity opens only after the pulse ends, so the user sees the animation
                // first. The message is passed under the "bot_message" extra.
                RouteRequest routeRequest = Router.with(MessageItemPraiseView.this.getContext()).buildRoute(QiyuPraiseActivity.class);
                routeRequest.putExtra("bot_message", MessageItemPraiseView.this.mIMMessage);
                routeRequest.start();
            }
        });
        animator2.start();
        updateMessageStatus(2);
        // Runs after the status update. Unlike thumbs-up, nothing is posted to BotApi on this
        // path.
        sendTipMessage();
        if (this.mExtendInfo != null && this.mExtendInfo.getThumbsDown() != null) {
            String traceInfo2 = this.mExtendInfo.getThumbsDown().optString("traceInfo");
            Context context2 = getContext();
            if (TextUtils.isEmpty(traceInfo2)) {
                traceInfo2 = "";
            }
            PraiseTracker.trackDissPraise(context2, traceInfo2);
            return;
        }
        PraiseTracker.trackDissPraise(getContext(), "");
    }

    /**
     * Animates 0 to 1 over 500 ms, and the update listener applies each value straight to both
     * scale axes of the target.
     */
    private ValueAnimator createScaleAnimator(final View target) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setTarget(target);
        animator.setDuration(500L);
        // Pulses the scale from 1.0 up to 1.2 and back to 1.0
        animator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Maps time fraction t to 1 + 0.2·sin(πt), and the linear 0 to 1 evaluator passes
                // this through unchanged. For example, t = 0.25 gives about 1.141 and t = 0.5
                // gives 1.2.
                return (float) (Math.sin(input * 3.141592653589793d) * 0.2d) + 1.0f;
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setScaleX(((Float) animation.getAnimatedValue()).floatValue());
                target.setScaleY(((Float) animation.getAnimatedValue()).floatValue());
            }
        });
        return animator;
    }

    /**
     * Returns true only when extend info is found, after setting the icons. The message is kept
     * even when false is returned, and the cast requires the IMMessageImpl type.
     */
    @Override
    public boolean showPraise(IMMessage message) {
        ExtendInfoInterface extendInfoInterface = null;
        if (message != null && ((message.getAttachment() instanceof ExtendInfoInterface) || (message.getAttachment() instanceof BotTemplateBase))) {
            this.mIMMessage = (IMMessageImpl) message;
            if (message.getAttachment() instanceof ExtendInfoInterface) {
                extendInfoInterface = (ExtendInfoInterface) message.getAttachment();
            }
            // When the attachment matches both types, the template's nested extend info wins,
            // because it is checked second.
            if (message.getAttachment() instanceof BotTemplateBase) {
                BotTemplateBase baseTemplate = (BotTemplateBase) message.getAttachment();
                if (baseTemplate != null) {
                    extendInfoInterface = (ExtendInfoInterface) baseTemplate.getAttachment();
                }
            }
            if (extendInfoInterface != null) {
                this.mExtendInfo = extendInfoInterface.getExtendInfo();
                int satisfactionStatus = extendInfoInterface.getSatisfactionStatus();
                initViewStatus(satisfactionStatus);
                return true;
            }
            return false;
        }
        return false;
    }
}
