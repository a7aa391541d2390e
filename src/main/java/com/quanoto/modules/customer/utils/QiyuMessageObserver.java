package com.quanoto.modules.customer.utils;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one observer of incoming chat messages: while a chat page is in front (enterChatting),
 * the messages of its exchange go to the page's listener; after updateChattingState none do.
 */
public class QiyuMessageObserver {
    private static Observer<List<IMMessage>> sListener;
    private static String sChattingAccount;
    private static SessionTypeEnum sChattingType;

    private static final Observer<List<IMMessage>> RECEIVER = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            Observer<List<IMMessage>> listener = sListener;
            if (listener == null || messages == null || TextUtils.isEmpty(sChattingAccount)) {
                return;
            }
            List<IMMessage> chatting = new ArrayList<>();
            for (IMMessage message : messages) {
                if (sChattingAccount.equals(message.getSessionId())
                        && (sChattingType == null || sChattingType == message.getSessionType())) {
                    chatting.add(message);
                }
            }
            if (!chatting.isEmpty()) {
                listener.onEvent(chatting);
            }
        }
    };

    /** Sets the page's listener (null drops it and stops observing). */
    public static void setMessageListener(Observer<List<IMMessage>> listener) {
        MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        if (sListener == null && listener != null) {
            observe.observeReceiveMessage(RECEIVER, true);
        } else if (sListener != null && listener == null) {
            observe.observeReceiveMessage(RECEIVER, false);
        }
        sListener = listener;
    }

    public static void enterChatting(String account, SessionTypeEnum sessionType) {
        sChattingAccount = account;
        sChattingType = sessionType;
    }

    /** The chat page left the front. */
    public static void updateChattingState() {
        sChattingAccount = null;
        sChattingType = null;
    }
}
