package com.quanoto.modules.netlive.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.QuanotoResponseParser;
import com.quanoto.modules.net.ResponseParsers;
import com.quanoto.modules.netlive.model.chat.ChatMessage;
import com.quanoto.modules.netlive.model.chat.ChatMessageList;
import com.quanoto.modules.netlive.model.feed.LiveFeedGoodsModel;
import com.quanoto.modules.netlive.model.live.LiveExtInfoView;
import com.quanoto.modules.seeding.live.chat.nim.model.NimInfo;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.inactivity.TimeoutCallback;
import app.log2.ErrorReporter;

/**
 * The live pages' requests (the feed's more goods, reminders, the room's extra info, the chat
 * account) and the live room's chat-room state: who listens to the room's messages and its login,
 * the history paging, whether the user is the room's admin. The chat-room server (the NIM SDK's)
 * is not in the build: no room is entered, so nothing reaches the listeners and a message sent
 * fails through its callback. Ten minutes after the room page went (the timer LiveRoomActivity
 * starts), the room's listeners are let go.
 */
public class LiveManager implements TimeoutCallback {

    public static app.inactivity.InactivityTimer mInactivityTimer;
    /** A chat login is under way: no second one is sent. */
    public static boolean isLoggingIn;

    private static final List<Observer<ChatRoomStatusChangeData>> sOnlineObservers = new ArrayList<>();
    private static final Map<Long, List<Observer>> sRoomObservers = new HashMap<>();
    private static int sLastErrorCode;

    /** The rooms (ids) the live feed shows already; a room comes once. */
    public final List<Long> loadedItems = new ArrayList<>();
    /** Messages waiting to be shown in the chat. */
    public final List<ChatMessage> pendingMessages = new ArrayList<>();
    public boolean isHost;
    public boolean isAdmin;
    /** Where the next older page of the chat's history starts. */
    public long historyTimeStamp;
    public String historyMsgId;
    private final Map<MsgTypeEnum, List<Observer>> mObservers = new HashMap<>();

    /** The room page is back: the timer that would let the room go stops. */
    public static void shutdown() {
        if (mInactivityTimer != null) {
            mInactivityTimer.shutdown();
            mInactivityTimer = null;
        }
    }

    @Override
    public void onFinish() {
        synchronized (sRoomObservers) {
            sRoomObservers.clear();
        }
        synchronized (sOnlineObservers) {
            sOnlineObservers.clear();
        }
        clearLoginState();
    }

    public static boolean isInChatRoom() {
        synchronized (sRoomObservers) {
            return !sRoomObservers.isEmpty();
        }
    }

    public static void clearRoomState(long roomId) {
        synchronized (sRoomObservers) {
            sRoomObservers.remove(roomId);
        }
    }

    public static void clearLoginState() {
        isLoggingIn = false;
    }

    /** The last code a chat login or room entry failed with. */
    public static int getErrorCode(long chatRoomId) {
        return sLastErrorCode;
    }

    public static void reportLoginError(Context context, String accid, String stage, String cause, int code) {
        sLastErrorCode = code;
        ErrorReporter.reportError("live_chat_" + stage, "accid=" + accid + ", code=" + code + ", cause=" + cause);
    }

    public static void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        synchronized (sOnlineObservers) {
            if (register) {
                sOnlineObservers.add(observer);
            } else {
                sOnlineObservers.remove(observer);
            }
        }
    }

    public void observeMessage(MsgTypeEnum type, Observer observer, boolean register) {
        List<Observer> observers = mObservers.get(type);
        if (observers == null) {
            observers = new ArrayList<>();
            mObservers.put(type, observers);
        }
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    public void registerObserver(MsgTypeEnum type, Observer observer, boolean register) {
        observeMessage(type, observer, register);
    }

    public void observeRoom(Observer observer, long chatRoomId, boolean register) {
        synchronized (sRoomObservers) {
            List<Observer> observers = sRoomObservers.get(chatRoomId);
            if (register) {
                if (observers == null) {
                    observers = new ArrayList<>();
                    sRoomObservers.put(chatRoomId, observers);
                }
                observers.add(observer);
            } else if (observers != null) {
                observers.remove(observer);
                if (observers.isEmpty()) {
                    sRoomObservers.remove(chatRoomId);
                }
            }
        }
    }

    /** Back to the room's start: history from the newest again, nothing pending. */
    public void reset() {
        historyTimeStamp = 0L;
        historyMsgId = null;
        pendingMessages.clear();
    }

    /**
     * The chat history's answer: the next page starts before its oldest message; handed on to
     * the page.
     */
    public QuanotoRequestEngine.NetCallback<ChatMessageList> historyCallback(final RequestCallbacks.RequestCallback2<ChatMessageList> callback) {
        return new QuanotoRequestEngine.NetCallback<ChatMessageList>() {
            @Override
            public void onSuccess(ChatMessageList data) {
                if (data != null && !CollectionUtils.isEmpty(data.getMsgList())) {
                    ChatMessage oldest = data.getMsgList().get(0);
                    historyTimeStamp = oldest.getMsgTimestamp();
                    historyMsgId = oldest.getMsgidClient();
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message, Object extra) {
                callback.onFail(code, message);
            }
        };
    }

    /** The chat login's answer: the login is over (another may start), then handed on. */
    public RequestCallback<LoginInfo> loginCallback(final RequestCallback<Void> callback) {
        isLoggingIn = true;
        return new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                isLoggingIn = false;
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(int code) {
                isLoggingIn = false;
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                isLoggingIn = false;
                callback.onException(exception);
            }
        };
    }

    /** Sends a message to the chat room: no room is entered in this build, so it fails (-1). */
    public static void sendChatRoomMessage(ChatRoomMessage message, long roomId, final RequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onFailed(-1);
            }
        });
    }

    /** A goods action of the room (0 viewed, 1 collected, 2 into the cart) for its chat room; no room is entered. */
    public static void reportGoodsAction(long chatRoomId, int type) {
        if (isInChatRoom()) {
            LogUtils.d("live goods action " + type + " in room " + chatRoomId);
        }
    }

    /** The chat account (NIM id and token) of the user, for the room's chat. */
    public static void requestYunXinAccount(RequestCallbacks.RequestCallback2<NimInfo> callback) {
        get("/api/chatRoom/account", null, ResponseParsers.objectParser(NimInfo.class), callback);
    }

    /** The room's state now (its stream, its red packets). */
    public static void fetchExtInfo(long roomId, RequestCallbacks.RequestCallback2<LiveExtInfoView> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", String.valueOf(roomId));
        get("/api/live/roomDetail/ext", params, ResponseParsers.objectParser(LiveExtInfoView.class), callback);
    }

    /** More goods of a room for its row in the live feed (params: the goods it shows). */
    public void getGoodsPage(long roomId, String params, boolean launchByLogic, RequestCallbacks.RequestCallback2<LiveFeedGoodsModel> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("roomId", String.valueOf(roomId));
        body.put("goodsIds", params);
        post("/api/live/goods/list", body, ResponseParsers.objectParser(LiveFeedGoodsModel.class), callback);
    }

    /**
     * Asks to be reminded of a room's start; answers the reminder's state: 1 set, 2 set before,
     * 3 the room is live, 4 it is over, 5 set without notice.
     */
    public void getNoticeStatus(long roomId, RequestCallbacks.RequestCallback2<Integer> callback) {
        Map<String, String> body = new HashMap<>();
        body.put("roomId", String.valueOf(roomId));
        post("/api/live/remind", body, new JsonResponseParser<Integer>() {
            @Override
            public Integer onSimpleParse(String response) throws Exception {
                return Integer.valueOf(new org.json.JSONObject(response).optInt("reminderStatus"));
            }
        }, callback);
    }

    public void requestRemind(long roomId, RequestCallbacks.RequestCallback2 callback) {
        getNoticeStatus(roomId, callback);
    }

    public void remind(long roomId, RequestCallbacks.RequestCallback2 callback) {
        getNoticeStatus(roomId, callback);
    }

    static <T> void get(String path, Map<String, String> query, QuanotoResponseParser<T> parser, RequestCallbacks.RequestCallback2<T> callback) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, query, null, path, parser, handOn(callback));
    }

    public static <T> void post(String path, Map<String, String> body, QuanotoResponseParser<T> parser, RequestCallbacks.RequestCallback2<T> callback) {
        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), path, null, body, path, parser, handOn(callback));
    }

    /** The engine's answer handed on to a page's callback (a failure as onFail). */
    public static <T> QuanotoRequestEngine.NetCallback<T> handOn(final RequestCallbacks.RequestCallback2<T> callback) {
        return new QuanotoRequestEngine.NetCallback<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        };
    }
}
