/*
 * Runs a customer-service chat screen on top of the SDK's message fragment: it decides when a user
 * must pick a problem type or see a local product card before a human agent is requested, and it
 * queues outgoing messages while a request is pending. onCreate registers an order-card handler
 * factory and a request-staff listener, both holding the fragment weakly; these drive
 * sendReselectMessage, sendProductToLocal and sendSelectGroupMessageToLocal. sendMessage diverts
 * messages into waitSend when state is 8 or 12, and sendWaitMessage later drains that queue.
 * parseIntent must run before the tracking helper, quick-entry flags or local product are used,
 * because it is what fills them from the "source" argument. The quick-entry bar, bottom
 * order/footprint dialog and top notification feed the same send path.
 */
package com.quanoto.modules.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.modules.customer.activity.CustomerLauncher;
import com.quanoto.modules.customer.activity.QiyuActivity;
import com.quanoto.modules.customer.activity.QiyuCommentActivity;
import com.quanoto.modules.customer.dot.QiyuDotHelper;
import com.quanoto.modules.customer.utils.QiyuMessageObserver;
import com.quanoto.modules.qiyu.attachment.ReselectMsgAttachment;
import com.quanoto.modules.qiyu.attachment.SelectGroupIdAttachment;
import com.quanoto.modules.qiyu.model.BotSelectConfigItem;
import com.quanoto.modules.qiyu.model.ConsultSourceWrapper;
import com.quanoto.modules.qiyu.model.CustomerFootprintModel;
import com.quanoto.modules.qiyu.model.CustomerGoodsModel;
import com.quanoto.modules.qiyu.model.EvaluationInfo;
import com.quanoto.modules.qiyu.model.ShopSimpleInfo;
import com.quanoto.modules.qiyu.widgets.BottomBotQiuckContainer;
import com.quanoto.modules.qiyu.widgets.actionview.SelectBottomView;
import com.quanoto.modules.track.ClickAction;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.nim.uikit.session.module.Container;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.unicorn.Evaluation;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.customization.msg_list.MessageHandlerFactory;
import com.qiyukf.unicorn.api.customization.msg_list.MsgCustomizationRegistry;
import com.qiyukf.unicorn.api.customization.msg_list.UnicornMessageHandler;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.EventService;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.UnicornEventRegistered;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.qiyukf.unicorn.api.msg.ProductReslectOnclickListener;
import com.qiyukf.unicorn.api.msg.UnicornMessage;
import com.qiyukf.unicorn.api.msg.UnicornMessageBuilder;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.BotQuickEntryNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.BotQuickReadAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.BotTopNotificationAttachment;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;
import com.qiyukf.unicorn.ui.menu.MenuItem;
import com.qiyukf.unicorn.util.ListUtils;
import com.qiyukf.unicorn.utils.EventData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.common.biz.customer.config.CustomerConfig;
import app.common.biz.customer.handler.BotSelectDialog;
import app.common.biz.customer.model.CustomerSendModel;
import app.common.biz.customer.widget.select.OnGoodsClickListener;
import app.common.biz.dialog.BottomPopupDialog;
import app.common.biz.qiyu.convert.AttachmentConverter;
import app.common.biz.qiyu.dot.BotQuickTracker;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import task.TaskExecutor;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.quanoto.R;

public class QiyuMessageFragment extends ServiceMessageFragment implements View.OnClickListener {
    /**
     * Created in parseIntent and also stored as baseDotBuilder; stays null if the "source"
     * argument holds no wrapper.
     */
    public QiyuDotHelper mQiyuDotHelper;

    private ShopSimpleInfo.ComplaintMerchantInfo mComplaintMerchantInfo;
    /**
     * Passed as the "bundle_comment_data" extra whenever the comment activity is opened.
     */
    public List<EvaluationInfo> mEvaluationInfos;

    /**
     * Static, so it is shared by every instance: sendProductDetail compares the current session id
     * with it to send a product once per new session, even across fragment recreation.
     */
    private static long lastSessionId = 0;
    /**
     * The local-only product card added by sendProductToLocal; removed from the list when the card
     * is clicked or when sendWaitMessage runs after such a click.
     */
    public IMMessageImpl productMessage = null;
    /**
     * Non-null means the problem-type picker message is already in the list, so
     * sendSelectGroupMessageToLocal won't add a second one; onAssignStaffSuccess in state 1 clears
     * it.
     */
    private IMMessageImpl selectGroupIdMessage = null;
    /**
     * A clone of the wrapper's product, so setOpenReselect and setReselectText in
     * sendProductToLocal change only this copy.
     */
    public ProductDetail localProductdetail = null;
    //等待信息列表
    public Queue<IMMessage> waitSend = new ArrayDeque<>();
    /**
     * Set when the local product card is clicked; sendWaitMessage then deletes that card and
     * resets this flag.
     */
    public boolean hasCardClick = false;
    /**
     * Replaced by RequestStaffListener with the latest request; isAllowSendMessage and the card
     * click read its flags and product detail.
     */
    public RequestStaffEntry entry = new RequestStaffEntry();
    /**
     * Set once sendProductMessageDelay schedules a product, which stops repeat sends within the
     * same session in sendProductDetail.
     */
    private boolean hasSendProduct = false;

    /**
     * Guards sendProductToLocal so the card is added once; onAssignStaffSuccess in state 1 resets
     * it.
     */
    private boolean hasSendLocalProductCard;
    private long mMerchantId;
    private boolean mHideOrder;
    private boolean mHideAfterSale;

    static {
        ReportUtil.addClassCallTime(1330867838);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Builds the fragment and hands all five values to the inherited setArguments; the parent view
     * and flags are stored there, not here.
     */
    public static QiyuMessageFragment newFragment(String title, ConsultSource source, ViewGroup parentView,
            boolean flag, boolean extraFlag) {
        QiyuMessageFragment fragment = new QiyuMessageFragment();
        fragment.setArguments(title, source, parentView, flag, extraFlag);
        return fragment;
    }

    /**
     * Callback for order cards shown through BotSelectDialog; it holds the fragment through a
     * WeakReference because the handler factory that owns it is registered in a global registry,
     * and each method returns early once the fragment is gone.
     */
    public static class OrderCardCallback implements BotSelectDialog.OnDialogItemClickListener {
        public WeakReference<QiyuMessageFragment> fragmentRef;

        static {
            ReportUtil.addClassCallTime(-1975626374);
            ReportUtil.addClassCallTime(-1452880294);
        }

        public OrderCardCallback(QiyuMessageFragment qiyuMessageFragment) {
            fragmentRef = new WeakReference<>(qiyuMessageFragment);
        }

        @Override
        public void onOrderItemClick(String title) {
            QiyuMessageFragment qiyuMessageFragment = fragmentRef.get();
            if (qiyuMessageFragment == null) {
                return;
            }
            // Posts the local "reselect" prompt first, then records the click with the session id
            // and the clicked title as the position.
            qiyuMessageFragment.sendReselectMessage();
            long sessionId = SessionManager.getInstance().getSessionId(qiyuMessageFragment.exchange);
            TrackUtils.track(qiyuMessageFragment.getContext(), new ClickAction().startBuild()
                    .buildID(sessionId + "")
                    .buildPosition(title)
                    .buildZone("发送订单/最近浏览")
                    .buildCurrentPage("ServiceAIPage")
                    .buildActionType("订单点击")
                    .commit());
        }

        @Override
        public void onTabChange() {
            QiyuMessageFragment qiyuMessageFragment = fragmentRef.get();
            if (qiyuMessageFragment == null) {
                return;
            }
            long sessionId = SessionManager.getInstance().getSessionId(qiyuMessageFragment.exchange);
            TrackUtils.track(qiyuMessageFragment.getContext(), new ClickAction().startBuild()
                    .buildID(sessionId + "")
                    .buildZone("发送订单/最近浏览")
                    .buildCurrentPage("ServiceAIPage")
                    .buildActionType("tab切换")
                    .commit());
        }
    }

    /**
     * Listener registered for event type 0 that intercepts staff requests for the self shop and
     * routes the user through a product card or the problem-type picker before a human is
     * requested.
     */
    public static class RequestStaffListener implements UnicornEventBase<RequestStaffEntry> {

        public WeakReference<QiyuMessageFragment> fragmentRef;

        static {
            ReportUtil.addClassCallTime(2018172770);
            ReportUtil.addClassCallTime(562215078);
        }

        public RequestStaffListener(QiyuMessageFragment qiyuMessageFragment) {
            fragmentRef = new WeakReference<>(qiyuMessageFragment);
        }

        @Override
        public void onEvent(final RequestStaffEntry entry, Context context, EventCallback<RequestStaffEntry> eventCallback) {
            // Robot-first requests that aren't human-only, and any request for another shop, are
            // handed back to the SDK untouched.
            if (!entry.isHumanOnly() && entry.isRobotFirst()
                    || !CustomerConfig.SELF_SHOP_ID.equals(entry.getShopId())) {
                if (eventCallback != null) {
                    eventCallback.onNotPorcessEvent();
                }
                return;
            }
            QiyuMessageFragment qiyuMessageFragment = fragmentRef.get();
            if (qiyuMessageFragment == null) {
                return;
            }
            long sessionId = SessionManager.getInstance().getSessionId(qiyuMessageFragment.getExchange());
            qiyuMessageFragment.entry = entry;
            if (sessionId > 0) {
                // Closes any open session before the local prompts are shown; a session id of 0 or
                // less means none is open.
                qiyuMessageFragment.closeSession(sessionId, false);
            }

            // Three outcomes: with an unsent local product, the card is shown and the request
            // intercepted; with a group or staff id already set, the SDK continues; otherwise the
            // picker is shown and the request intercepted.
            if (!qiyuMessageFragment.hasSendLocalProduct() && qiyuMessageFragment.localProductdetail != null) {
                //先发送商品卡片
                qiyuMessageFragment.sendProductToLocal();
                ((QiyuActivity) qiyuMessageFragment.getActivity()).setAvatar("", "");
                //重置快捷键
                qiyuMessageFragment.setQuickEntryList();
                eventCallback.onInterceptEvent();
            } else if (qiyuMessageFragment.hasGroupId()) {
                eventCallback.onNotPorcessEvent();
            } else {
                qiyuMessageFragment.sendSelectGroupMessageToLocal();
                ((QiyuActivity) qiyuMessageFragment.getActivity()).setAvatar("", "");
                qiyuMessageFragment.setQuickEntryList();
                eventCallback.onInterceptEvent();
            }

        }
    }

    /**
     * Turns a chosen order or footprint into a custom message for the container account and sends
     * it through sendMessage, so it is also queued while state is 8 or 12.
     */
    public void onSendPressed(CustomerSendModel model) {
        if (model == null) {
            return;
        }
        IMMessage message = MessageBuilder.createCustomMessage(container.account, SessionTypeEnum.Ysf,
                AttachmentConverter.fromSendModel(model, false));
        message.setStatus(MsgStatusEnum.success);
        sendMessage(message, false);
    }

    /**
     * Adds a product card that exists only in the local list; clicking its button is what actually
     * leads to a staff request or a product send.
     */
    public void sendProductToLocal() {
        if (hasSendLocalProductCard) {
            return;
        }
        if (localProductdetail != null) {
            localProductdetail.setOpenReselect(true);
            localProductdetail.setReselectText("发给客服");

            ProductAttachment productAttachment = AttachmentConverter.fromProductDetail(
                    localProductdetail, true);
            productAttachment.setProductReslectOnclickListener(new ProductReslectOnclickListener() {

                @Override
                public void onClick(Context context, String uniqueFlag) {
                    // Marks the source product as shown to the user, reversing the 0 set below
                    // when the card is built.
                    ProductDetail productDetail = source.productDetail;
                    if (productDetail != null) {
                        productDetail.setShowToUser(1);
                    }
                    // If a message may be sent, the card is removed, then in state 1 the product
                    // from the latest staff request is sent, otherwise a human is requested; if
                    // not, the picker is shown.
                    if (isAllowSendMessage(true)) {
                        messageListPanel.deleteMsgItem(productMessage);

                        if (state == 1) {
                            sendProductMessage(entry.getProductDetail(), true);
                        } else {
                            reqHuman();
                        }
                    } else {
                        sendSelectGroupMessageToLocal();
                    }
                    hasCardClick = true;

                }

            });

            // Hides the source product from the user while the local card stands in for it.
            if (source.productDetail != null) {
                source.productDetail.setShowToUser(0);
            }

            hasSendLocalProductCard = true;

            productMessage = (IMMessageImpl) MessageBuilder.createCustomMessage(exchange,
                    SessionTypeEnum.Ysf, productAttachment);
            productMessage.setStatus(MsgStatusEnum.success);
            // The card is kept off the server and won't trigger a staff request; onMsgSend only
            // appends it to the list.
            productMessage.setSendToServer(false);
            productMessage.setNeedReqStaff(false);
            this.messageListPanel.onMsgSend(productMessage);

        }
    }

    public boolean hasSendLocalProduct() {
        return hasSendLocalProductCard;
    }

    /**
     * Sends after a 250 ms delay through the fragment's own postDelayed.
     */
    public void sendMessageDelay(final IMMessage msg) {
        postDelayed(new Runnable() {

            @Override
            public void run() {
                sendMessage(msg, false);
            }
        }, 250);

    }

    /**
     * Sends each configured auto-send string as its own text message, in list order; a null or
     * empty list sends nothing.
     */
    public void sendAutoSendMsg() {
        if (source.autoSendTextMsg != null && source.autoSendTextMsg.size() > 0) {
            for (String msg : source.autoSendTextMsg) {
                IMMessageImpl textMessage = (IMMessageImpl) MessageBuilder.createTextMessage(exchange, SessionTypeEnum.Ysf, msg);
                sendMessage(textMessage, false);
            }
        }
    }

    /**
     * Runs when queued messages may go out; it first removes the clicked product card, then after
     * 250 ms drains waitSend.
     */
    @Override
    public void sendWaitMessage() {
        if (hasCardClick) {
            this.messageListPanel.deleteMsgItem(productMessage);
            hasCardClick = false;

        }
        postDelayed(new Runnable() {

            @Override
            public void run() {
                while (!waitSend.isEmpty()) {
                    IMMessageImpl payload = (IMMessageImpl) waitSend.poll();
                    if (payload != null) {
                        // Each drained message is re-addressed to the current exchange and session
                        // type and marked to request staff, and its stored resend flag is passed
                        // back to sendMessage.
                        payload.setNeedReqStaff(true);
                        payload.setSessionId(exchange);
                        payload.setSessionType(sessionType);
                        sendMessage(payload, payload.isReSend());
                    }

                }
            }
        }, 250);

    }

    /**
     * Products with show equal to 1 go out as a visible message with status success; any other
     * value sends them as a custom notification instead.
     */
    public void sendProductMessage(ProductDetail product, boolean closeAutoSend) {
        if (product == null) {
            return;
        }
        ProductAttachment attachment = AttachmentConverter.fromProductDetail(product, closeAutoSend);

        if (product.getShow() == 1) {
            IMMessage message = MessageBuilder.createCustomMessage(exchange, SessionTypeEnum.Ysf, attachment);
            message.setStatus(MsgStatusEnum.success);
            sendMessage(message, false);
        } else {
            SessionHelper.sendCustomNotification(attachment, exchange, false);
        }
    }

    /**
     * Sends a product when the session id differs from the static lastSessionId; within the same
     * session it sends only if nothing was scheduled yet, the detail is valid and always-send, and
     * either no session exists or the detail differs from the session's last product.
     */
    private void sendProductDetail(ProductDetail detail, boolean closeAutoMessage) {
        if (SessionManager.getInstance().getSessionId(exchange) != lastSessionId) {
            // For example, lastSessionId 0 and a current session 42 send the product and store 42,
            // so a second call in session 42 falls to the else branch.
            sendProductMessageDelay(detail, closeAutoMessage);
            lastSessionId = SessionManager.getInstance().getSessionId(exchange);
        } else if (!hasSendProduct) {
            if (detail.valid() && detail.isAlwaysSend()) {
                if (SessionManager.getInstance().getSessionId(exchange) == 0
                        || !detail
                        .equals(SessionManager.getInstance().getLastProductDetail(exchange))) {
                    sendProductMessageDelay(detail, closeAutoMessage);
                }

            }

        }

    }


    /**
     * Marks the product as sent and stores a clone as the session's last product before the
     * delayed send, so a repeat call made within the 250 ms already sees it.
     */
    private void sendProductMessageDelay(final ProductDetail detail, final boolean closeAutoMessage) {
        hasSendProduct = true;
        SessionManager.getInstance().setLastProductDetail(exchange, detail.clone());
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendProductMessage(detail, closeAutoMessage);
            }
        }, 250);

    }

    /**
     * Adds the problem-type picker, built from source.problemTypes, to the local list at most once
     * until selectGroupIdMessage is cleared.
     */
    public void sendSelectGroupMessageToLocal() {

        if (selectGroupIdMessage != null) {
            return;
        }
        SelectGroupIdAttachment selectGroupIdAttachment = new SelectGroupIdAttachment();
        selectGroupIdAttachment.setData(source.problemTypes);
        selectGroupIdMessage = (IMMessageImpl) MessageBuilder.createCustomMessage("", sessionType, selectGroupIdAttachment);
        selectGroupIdMessage.setStatus(MsgStatusEnum.success);
        messageListPanel.onMsgSend(selectGroupIdMessage);
    }

    @Override
    public void inited() {
        super.inited();
        inputPanel.setActionClickListener(new BottomBotQiuckContainer.ItemClickListener() {
            @Override
            public void onItemClick(View view, BotQuickEntryNotificationAttachment.QuickEntry data, int position) {
                if (state == 6) {
                    BotQuickTracker.trackBotEntryClick(getContext(), data.getTraceInfo(), String.valueOf(position + 1));
                } else {
                    BotQuickTracker.trackEntryClick(getContext(), data.getTraceInfo(), data.getType(), data.getName(), data.getExchange());
                }
                // Types 0 and 1 are server entries: 0 opens its content as a URL and 1 sends its
                // content as text, both after onBotActionClick. 10001 to 10003 are the local
                // entries built in setQuickEntryList; any other type is ignored.
                switch (data.getType()) {
                    case 0:
                        onBotActionClick(data);
                        Router.with(getContext()).buildUrl(data.getContent()).start();
                        break;
                    case 1:
                        onBotActionClick(data);
                        Container container = QiyuMessageFragment.this.container;
                        IMMessage textMessage = MessageBuilder.createTextMessage(container.account, container.sessionType, data.getContent());
                        sendMessage(textMessage, false);
                        break;
                    case 10001:
                        onOrderPressed(view);
                        break;
                    case 10002:
                        onFootprintPressed(view);
                        break;
                    case 10003:
                        onComplaintClicked();
                        break;
                }
            }
        });
        inputPanel.setExternalClickListener(this);
        setCommentMessageListener();
    }

    private void setCommentMessageListener() {
        // Replaces the SDK evaluation listener: tapping an evaluation message opens the comment
        // activity for this exchange, state changes also reach the input panel, and the thanks
        // text is fixed.
        Evaluation.getInstance().setOnEvaluationEventListener(new Evaluation.OnEvaluationEventListener() {
            @Override
            public void onEvaluationMessageClick(IMMessage message) {
                RouterBuilder request = Router.with(QiyuMessageFragment.this.getContext()).buildActivity(QiyuCommentActivity.class);
                request.putExtra("bundle_comment_data", (Serializable) mEvaluationInfos);
                request.putExtra("intent_in_exchange", exchange);
                request.start();
            }

            @Override
            public void onEvaluationStateChange(int state) {
                super.onEvaluationStateChange(state);
                inputPanel.onEvaluationStateChange(state);
            }

            @Override
            public CharSequence getEvaluationThanks(Context context) {
                return "感谢您的评价！";
            }
        });
    }

    //去获取人工之前，判断是否允许发送消息（必须含有groupId）
    @Override
    public boolean isAllowSendMessage(boolean flag) {
        /**
         *  qiyuSource转人工标记not false 或是机器人接待 就不需要选择问题类型
         *  无用户会话
         *  选择问题类型消息已发送
         * */
        if (!((SessionManager.getInstance().getSessionId(getExchange()) > 0
                || !entry.isHumanOnly()
                && entry.isRobotFirst()) || source == null || !isSelfCustomer())) {
            // Once the picker is shown, or when there are no problem types, sending waits on a
            // group or staff id; without one a toast appears and false is returned.
            if (selectGroupIdMessage != null || ListUtils.isEmpty(source.problemTypes)) {
                if (!hasGroupId()) {
                    ToastUtil.showToast(R.string.qiyu_choose_problem_type);
                    return false;
                }
                return true;
            }
            //聊天框添加选择问题类型的消息
            sendSelectGroupMessageToLocal();
            return false;
        }
        return source != null && super.isAllowSendMessage(flag);
    }

    /**
     * An empty shop id counts as the self shop; requires source to be non-null.
     */
    private boolean isSelfCustomer() {
        return TextUtils.isEmpty(source.shopId) || CustomerConfig.SELF_SHOP_ID.equals(source.shopId);
    }


    @Override
    public void onResume() {
        // Registers the chat as active before the base resume runs; onPause updates that state.
        QiyuMessageObserver.enterChatting(exchange, sessionType);
        super.onResume();
    }

    @Override
    public void onPause() {
        QiyuMessageObserver.updateChattingState();
        super.onPause();
    }

    /**
     * True when either a group id or a staff id above 0 is set on the source.
     */
    public boolean hasGroupId() {
        return source.groupId > 0 || source.staffId > 0;
    }

    /**
     * Entries with a dot above 0 first send a read notification with the current user id; then, if
     * a handler is registered under key 10086 in the SDK event map, it gets an EventData with
     * eventId 3, the entry's position, content and name, and a null callback.
     */
    public void onBotActionClick(BotQuickEntryNotificationAttachment.QuickEntry quickEntry) {
        if (quickEntry.getDot() > 0) {
            BotQuickReadAttachment botQuickReadAttachment = new BotQuickReadAttachment();
            botQuickReadAttachment.setBotId(quickEntry.getBotId());
            botQuickReadAttachment.setDot(quickEntry.getDot());
            botQuickReadAttachment.setStatus(quickEntry.getStatus());
            botQuickReadAttachment.setUserId(((QiyuActivity) getActivity()).getCurrentUserId());
            SessionHelper.sendCustomNotification(botQuickReadAttachment, exchange, false);
        }
        EventData eventData = new EventData();
        eventData.position = quickEntry.getPosition();
        eventData.eventId = 3;
        eventData.data = quickEntry.getContent();
        eventData.eventText = quickEntry.getName();
        if (UnicornImpl.getOptions().sdkEvents != null
                && UnicornImpl.getOptions().sdkEvents.eventMap != null
                && UnicornImpl.getOptions().sdkEvents.eventMap.get(10086) != null) {
            UnicornImpl.getOptions().sdkEvents.eventMap.get(10086).onEvent(eventData, getContext(), null);
        }
    }


    @Override
    public void setQuickEntryList() {
        List<BotQuickEntryNotificationAttachment.QuickEntry> list = new ArrayList<>();

        if (mComplaintMerchantInfo != null && mComplaintMerchantInfo.showBtn == 1) {
            BotQuickEntryNotificationAttachment.QuickEntry entry = new BotQuickEntryNotificationAttachment.QuickEntry();
            entry.setName(mComplaintMerchantInfo.btnName);
            entry.setType(10003);
            entry.setExchange(exchange);
            list.add(entry);
            entry.setTraceInfo(mComplaintMerchantInfo.scmInfo);
        }

        if (!mHideOrder) {
            BotQuickEntryNotificationAttachment.QuickEntry entry = new BotQuickEntryNotificationAttachment.QuickEntry();
            entry.setName("发送订单");
            entry.setType(10001);
            list.add(entry);
        }
        if (!mHideAfterSale) {
            BotQuickEntryNotificationAttachment.QuickEntry entry = new BotQuickEntryNotificationAttachment.QuickEntry();
            entry.setName("最近浏览");
            entry.setType(10002);
            list.add(entry);
        }
        // The list is built every time but applied only in states outside 0, 2, 6, 8 and 12.
        if (shouldShowEntryList()) {
            inputPanel.setQuickEntryList(list, 2);
        }
    }

    private boolean shouldShowEntryList() {
        return state != 6 && state != 0 && state != 2
                && state != 12 && state != 8;
    }

    @Override
    public void onSendProductMessage(ProductDetail product) {
        if ((state == 1 || (state == 6 && source.isSendProductonRobot))
                && product != null) {
            sendProductDetail(product, true);
        }
    }

    /**
     * Requests staff with the source's staff and group ids when sending is allowed; otherwise
     * shows the problem-type picker.
     */
    public void reqHuman() {
        if (isAllowSendMessage(true)) {
            EventService.requestStaff(exchange, true, source.staffId, source.groupId, 6);
        } else {
            sendSelectGroupMessageToLocal();
        }
    }

    @Override
    public boolean sendMessage(IMMessage msg, boolean source) {
        if (state == 8 || state == 12) {
            ((IMMessageImpl) msg).setReSend(source);
            waitSend.add(msg);
            reqHuman();
            return true;
        }
        return super.sendMessage(msg, source);
    }

    @Override
    public void onDestroy() {
        // Drops the message listener and EventBus registration; in state 6 the current session is
        // also closed.
        QiyuMessageObserver.setMessageListener(null);
        EventBus.getDefault().unregister(this);
        if (state == 6) {
            closeSession(SessionManager.getInstance().getSessionId(exchange), false);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        QiyuMessageObserver.setMessageListener(incomingMessageObserver);
        deleteReselectMessage();
        MsgCustomizationRegistry.registerMessageHandlerFactory(orderHandlerFactory(new OrderCardCallback(this)));
        registerRequestStaffEvent();
    }

    /**
     * Static so the factory captures only the callback, which reaches the fragment weakly; every
     * message gets a new BotSelectDialog.
     */
    private static MessageHandlerFactory orderHandlerFactory(final OrderCardCallback callback) {
        return new MessageHandlerFactory() {
            @Override
            public UnicornMessageHandler handlerOf(UnicornMessage unicornMessage) {
                return new BotSelectDialog(callback);
            }
        };
    }

    private void registerRequestStaffEvent() {
        UnicornEventRegistered.registerTypeForEvent(0, new RequestStaffListener(this));
    }

    /**
     * Removes the reselect prompt whose uuid is saved in preferences from the list, if the panel
     * exists, and from the database; any exception is swallowed, so a failure leaves the prompt.
     */
    private void deleteReselectMessage() {
        try {
            String msg_uuid = PreferenceUtils.getString("customer_qiyu_reselect_message_id", "");
            if (!TextUtils.isEmpty(msg_uuid)) {
                IMMessageImpl msg = MsgDBHelper.queryMessageByUuid(msg_uuid);
                if (msg != null) {
                    if (messageListPanel != null) {
                        messageListPanel.deleteMsgItem(msg);
                    }
                    MsgDBHelper.deleteMessage(msg);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAssignStaffSuccess() {
        super.onAssignStaffSuccess();
        if (state == 1) {
            hasSendLocalProductCard = false;
            selectGroupIdMessage = null;
        }
    }

    @Override
    public void onCloseSession() {
        super.onCloseSession();
        // Tracks the exit only in states 1 and 4; needs parseIntent to have created
        // mQiyuDotHelper.
        if (state == 1 || state == 4) {
            mQiyuDotHelper.qiyuActionClick("退出");
        }
    }

    @Override
    public void parseIntent() {
        super.parseIntent();
        ConsultSourceWrapper wrapper = null;
        try {
            wrapper = (ConsultSourceWrapper) getArguments().getSerializable("source");
        } catch (Exception e) {
        }
        if (wrapper == null) {
            return;
        }
        mMerchantId = wrapper.merchantId;
        mHideOrder = wrapper.hideOrderQuery;
        mHideAfterSale = wrapper.hideAftersaleOrderQuery;
        mEvaluationInfos = wrapper.evaluationList;
        mComplaintMerchantInfo = wrapper.complaintMerchantInfo;
        localProductdetail = wrapper.productDetail != null ? wrapper.productDetail.clone() : null;
        baseDotBuilder = mQiyuDotHelper = new QiyuDotHelper();
        mQiyuDotHelper.setMerchantId(mMerchantId);
        mQiyuDotHelper.qiyuPageView();
    }

    @Override
    public long getMerchantId() {
        return mMerchantId;
    }


    /**
     * Saves a local "reselect" prompt for the merchant, deleting the previous one first and
     * storing the new uuid, so preferences track only the newest prompt; the image url field
     * carries the current time in milliseconds.
     */
    public void sendReselectMessage() {
        ReselectMsgAttachment attachment = new ReselectMsgAttachment();
        attachment.setMsgContent("咨询其他订单，可 重新选择");
        attachment.setRichText("重新选择");
        attachment.setMerchantId(mMerchantId);
        attachment.setImgUrl(System.currentTimeMillis() + "");
        IMMessage message = UnicornMessageBuilder.buildAppCustomMessage(attachment);
        message.setStatus(MsgStatusEnum.success);
        deleteReselectMessage();
        PreferenceUtils.saveString("customer_qiyu_reselect_message_id", message.getUuid());
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    /**
     * Shows a bottom sheet capped at 480 dp, opened on the order tab or the footprint tab;
     * choosing an item closes the sheet and sends it through onSendPressed. A null context shows
     * nothing.
     */
    private void showBottomSelectDialog(boolean isOrder) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        final BottomPopupDialog bottomDialog = new BottomPopupDialog(context);
        bottomDialog.setBottomStyle();
        bottomDialog.setMaxHeight(DensityUtils.dpToPx(480.0F));
        bottomDialog.setCancelable(true);
        SelectBottomView selectBottomView = new SelectBottomView(context);
        selectBottomView.getCloseView().setOnClickListener(view -> {
            if (bottomDialog != null && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
        });
        selectBottomView.setOnGoodsClickListener(new OnGoodsClickListener() {
            @Override
            public void onClick(CustomerGoodsModel model) {
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
                onSendPressed(model);
            }

            @Override
            public void onClick(CustomerFootprintModel model) {
                if (bottomDialog != null && bottomDialog.isShowing()) {
                    bottomDialog.dismiss();
                }
                onSendPressed(model);
            }
        });
        if (isOrder) {
            selectBottomView.setupTabView(BotSelectConfigItem.TYPE_ORDER, mMerchantId);
        } else {
            selectBottomView.setupTabView(BotSelectConfigItem.TYPE_FOOT_PRINT, mMerchantId);
        }
        bottomDialog.setContent(selectBottomView);
        bottomDialog.show();
    }

    @Override
    public void receivePreserviceMessage() {
        super.receivePreserviceMessage();
        sendAutoSendMsg();
    }

    @Override
    public void onActionMenuClick(MenuItem menuItem) {
        switch (menuItem.getMenuId()) {
            // The shop entrance opens source.uri; every other menu id goes to the base handler.
            case SHOP_ENTRANCE:
                Router.with(getContext()).buildUrl(source.uri).start();
                break;
            default:
                super.onActionMenuClick(menuItem);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (sessionLifeCycleListener != null) {
            sessionLifeCycleListener.onLeaveSession();
        }
        return false;
    }

    /**
     * Collapses the input panel before opening the footprint tab and tracking that page view.
     */
    public void onFootprintPressed(View view) {
        inputPanel.collapse();
        showBottomSelectDialog(false);
        mQiyuDotHelper.recentGoodsPageView(true);
    }

    public void onOrderPressed(View view) {
        inputPanel.collapse();
        showBottomSelectDialog(true);
        mQiyuDotHelper.sendOrderPageView(true);
    }

    /**
     * Launches a new customer-service screen from source 15 with the complaint channel as group
     * id; does nothing without complaint info.
     */
    public void onComplaintClicked() {
        if (mComplaintMerchantInfo != null) {
            CustomerLauncher.with(getContext()).setFrom(15).setGroupId(mComplaintMerchantInfo.qiyuChannelId).launch();
        }
    }

    @Override
    public void onTopNotification(final BotTopNotificationAttachment attachment) {
        super.onTopNotification(attachment);
        if (attachment != null && !TextUtils.isEmpty(attachment.getRichText())) {
            tipsMessageLabel.setVisibility(View.VISIBLE);
            tipsMessageLabel.setText(attachment.getRichText(), 2, exchange, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    BotQuickTracker.trackTopNotificationClick(getContext(), attachment.getTraceInfo());
                    Router.with(getContext()).buildUrl(attachment.getH5Url()).start();
                    return null;
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // evaluation entry
        if (view.getId() == R.id.ysf_input_evaluation) {
            RouterBuilder request = Router.with(getContext()).buildActivity(QiyuCommentActivity.class);
            request.putExtra("bundle_comment_data", (Serializable) mEvaluationInfos);
            request.putExtra("intent_in_exchange", exchange);
            request.putExtra("bundle_emoji_index", 4);
            request.start();
        // bottom "+" button
        } else if (view.getId() == R.id.ysf_input_plus) {
            if (isHuman()) {
                mQiyuDotHelper.qiyuActionClick("底部+");
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("sessionId", "" + SessionManager.getInstance().getSessionId(SessionHelper.getDefaultSessionId()));
                TrackUtils.track(getContext(), new ClickAction().startBuild()
                        .buildCurrentPage("ServiceAIPage")
                        .buildActionType("点击加号")
                        .buildExtKeys(params)
                        .buildZone("底部加号")
                        .commit());
            }
        }
    }
}
