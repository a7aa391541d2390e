// Stand-in for the Qiyu (NetEase) customer-service SDK's chat fragment (com.qiyukf.unicorn.ui.fragment),
// which the app's QiyuMessageFragment extends: the chat with one exchange (a shop's service, or the
// default one), its message list, tip bar and input panel, and the hooks the app overrides. The chat
// server can't be had: the SDK's local message service keeps the chat (a sent message is stored and
// shown), no staff is assigned and no session opens, so the session state stays 0.
package com.qiyukf.unicorn.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.qiyukf.nim.uikit.session.module.Container;
import com.qiyukf.nim.uikit.session.module.ModuleProxy;
import com.qiyukf.nim.uikit.session.module.input.InputPanel;
import com.qiyukf.nim.uikit.session.module.list.MessageListPanel;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleListener;
import com.qiyukf.unicorn.protocol.attach.notification.BotTopNotificationAttachment;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.ui.menu.MenuItem;
import com.qiyukf.unicorn.ui.menu.TipMessageView;
import com.quanoto.R;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.List;

public class ServiceMessageFragment extends Fragment implements ModuleProxy {

    /** The exchange (shop) this chat talks to. */
    public String exchange;
    public ConsultSource source;
    /** Session state: 0 none (as it stays without a server), 1 with staff, 6 with the robot, 8/12 staff to be requested. */
    public int state;
    public SessionTypeEnum sessionType = SessionTypeEnum.Ysf;
    public Container container;
    public InputPanel inputPanel;
    public MessageListPanel messageListPanel;
    public TipMessageView tipsMessageLabel;
    public SessionLifeCycleListener sessionLifeCycleListener;
    public BaseDotBuilder baseDotBuilder;
    public String title;
    public ViewGroup menuContainer;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Shows the messages that arrive for this chat's exchange; the app registers it with the SDK's observer. */
    public final Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messageListPanel != null && messages != null) {
                messageListPanel.onIncomingMessage(messages);
            }
        }
    };

    public void setArguments(String title, ConsultSource source, ViewGroup menuContainer, boolean showBotActions,
                             boolean showRequestStaff) {
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putSerializable("source", source);
        setArguments(arguments);
        this.menuContainer = menuContainer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
    }

    /** Reads the title and the consult source that setArguments put; the exchange is the source's shop. */
    public void parseIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        title = arguments.getString("title");
        source = (ConsultSource) arguments.getSerializable("source");
        exchange = source == null || TextUtils.isEmpty(source.shopId) ? SessionHelper.getDefaultSessionId() : source.shopId;
        if (source != null && source.sessionLifeCycleOptions != null) {
            sessionLifeCycleListener = source.sessionLifeCycleOptions.getSessionLifeCycleListener();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.ysf_message_fragment, parent, false);
        container = new Container(this, exchange, sessionType, this);
        tipsMessageLabel = root.findViewById(R.id.ysf_message_tips_label);
        messageListPanel = new MessageListPanel(container, root.findViewById(R.id.ysf_message_list));
        inputPanel = new InputPanel(container, root);
        messageListPanel.load(NIMClient.getService(MsgService.class).queryMessageList(exchange, sessionType));
        inited();
        return root;
    }

    /** The chat's parts are made; subclasses join their listeners here. */
    public void inited() {
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The page's close is posted on the bus when the chat page goes; nothing is left to do then. */
    public void onEvent(String event) {
    }

    public String getExchange() {
        return exchange;
    }

    public ConsultSource getConsultSource() {
        return source;
    }

    public long getMerchantId() {
        return 0;
    }

    /** Whether the user may send now; the local chat always takes a message. */
    @Override
    public boolean isAllowSendMessage(boolean hasEdit) {
        return true;
    }

    /** Sends the message through the SDK's message service and shows it in the list. */
    @Override
    public boolean sendMessage(IMMessage message, boolean resend) {
        if (!isAllowSendMessage(false)) {
            return false;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, resend);
        if (messageListPanel != null) {
            messageListPanel.onMsgSend(message);
        }
        return true;
    }

    /** Closes the exchange's session (no server: the session's record goes and the state returns to 0). */
    public void closeSession(long sessionId, boolean quitQueue) {
        SessionManager.getInstance().setSessionId(exchange, 0);
        state = 0;
        onCloseSession();
    }

    public void onCloseSession() {
    }

    public void onAssignStaffSuccess() {
    }

    public void onSendProductMessage(ProductDetail product) {
    }

    public void receivePreserviceMessage() {
    }

    public void onActionMenuClick(MenuItem menuItem) {
    }

    public void onTopNotification(BotTopNotificationAttachment attachment) {
    }

    public void setQuickEntryList() {
    }

    public void sendWaitMessage() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void postDelayed(Runnable runnable, int delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void toggleActionPanel() {
    }

    @Override
    public void scrollToBottom() {
        if (messageListPanel != null) {
            messageListPanel.scrollToBottom();
        }
    }

    @Override
    public void shouldCollapseInputPanel() {
        if (inputPanel != null) {
            inputPanel.collapse();
        }
    }

    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public boolean isHuman() {
        return state == 1;
    }

    @Override
    public boolean isRoBot() {
        return state == 6;
    }
}
