package com.quanoto.modules.seeding.live.chat.nim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.quanoto.modules.seeding.live.chat.nim.model.NimInfo;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;

/**
 * The live room's chat room in its NIM mode (the room's chatMode 0; LiveEventCenter is the other
 * mode): the page hands its room and listener in (init), logs in and enters (login(true)), or only
 * logs in again after a sign-in (login(false)), asks for earlier messages (loadHistory), enters
 * again before sending when offline (reEnterRoom), sends its text messages (sendMessage) and leaves
 * (logout). Logging in takes the user's NIM account (NimInfo: account id and token), which the
 * app's server hands out; this build names no request path for it, so no login answers: the
 * login state becomes UNLOGIN, entering fails (the listener hears onEnterRoomFail once the main
 * thread is free, as an answer would come), the history is empty, and a message sent fails through
 * its callback.
 */
public final class NimChatRoomManager {

    static final int ERROR_NOT_IN_ROOM = -1;

    private static final NimChatRoomManager INSTANCE = new NimChatRoomManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LiveRoomDetailData mRoomDetail;
    private ChatRoomListener mListener;
    private boolean mHost;
    private NimInfo mNimInfo;
    private StatusCode mLoginStatus;
    private EnterChatRoomResultData mEnterRoomData;
    private ChatRoomMember mMemberInfo;

    private NimChatRoomManager() {
    }

    public static NimChatRoomManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the room whose chat room the page (listener) is to enter; a room taken before is left.
     * The chat room's own settings (hidden messages, the page's name, its status helper) go to the
     * chat-room server with the login.
     */
    public void init(Context context, LiveRoomDetailData roomDetail, boolean hideMessages, ChatRoomListener listener,
                     String pageName, LiveStatusDataHelper statusHelper) {
        leave();
        mRoomDetail = roomDetail;
        mListener = listener;
    }

    /** The signed-in user is one of the room's admins; their messages go out as the host's. */
    public void setHost(boolean host) {
        mHost = host;
    }

    public boolean isHost() {
        return mHost;
    }

    /** Whether the page is in the room's chat room (entered, its member known). */
    public boolean isInitialized() {
        return mMemberInfo != null;
    }

    /**
     * Logs the user in with their NIM account and, with enterRoom, enters the room's chat room.
     * The account has no request path in this build: the login state becomes UNLOGIN and, with
     * enterRoom, the listener hears that entering failed.
     */
    public void login(boolean enterRoom) {
        final ChatRoomListener listener = mListener;
        if (listener == null || mRoomDetail == null || mRoomDetail.getChatRoomInfo() == null) {
            return;
        }
        mLoginStatus = StatusCode.UNLOGIN;
        if (enterRoom) {
            MAIN.post(() -> {
                if (mListener == listener) {
                    listener.onEnterRoomFail();
                }
            });
        }
    }

    /** Enters the room again (the chat was offline as the user sent); the caller hears how it ended. */
    public void reEnterRoom(final NimChatListener listener) {
        final ChatRoomListener roomListener = mListener;
        if (roomListener == null || mRoomDetail == null || mRoomDetail.getChatRoomInfo() == null) {
            return;
        }
        mLoginStatus = StatusCode.UNLOGIN;
        MAIN.post(() -> {
            if (mListener == roomListener && listener != null) {
                listener.onNimEnterFailed();
            }
        });
    }

    /** Asks for the chat room's earlier messages; outside the room there are none. */
    public void loadHistory() {
        final ChatRoomListener listener = mListener;
        if (listener == null) {
            return;
        }
        MAIN.post(() -> {
            if (mListener == listener) {
                listener.onEmptyHistoryMsg();
            }
        });
    }

    /** The login state of the user's NIM account: none before a login, UNLOGIN while none answered. */
    public StatusCode getLoginStatus() {
        return mLoginStatus;
    }

    /** The answer to entering the room: none outside the room. */
    public EnterChatRoomResultData getEnterRoomData() {
        return mEnterRoomData;
    }

    /** The user as the room knows them: none outside the room. */
    public ChatRoomMember getMemberInfo() {
        return mMemberInfo;
    }

    /** The user's NIM account: none before the server handed it out. */
    public NimInfo getNimInfo() {
        return mNimInfo;
    }

    /**
     * Sends the user's message to chat room roomId. Only the room the manager is in takes it; no
     * room is entered in this build, so it fails through the callback once the main thread is free.
     */
    public static void sendMessage(ChatRoomMessage message, long roomId, final RequestCallback<Void> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onFailed(ERROR_NOT_IN_ROOM));
        }
    }

    /** The page leaves the chat room and logs out: the room, page, host flag and login go. */
    public void logout(Context context) {
        leave();
    }

    private void leave() {
        mRoomDetail = null;
        mListener = null;
        mHost = false;
        mNimInfo = null;
        mLoginStatus = null;
        mEnterRoomData = null;
        mMemberInfo = null;
    }
}
