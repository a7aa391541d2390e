package com.quanoto.modules.seeding.live.play;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.chat.nim.ChatRoomListener;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;

/**
 * The live room's chat-room manager: the room page joins its room's chat room through it (init,
 * connect, loadHistory), sends comments and room events (a goods clicked, 15; an explanation asked
 * for, 20, with the goods' index; the signed-in user entered, 11) and leaves (release). The chat
 * room is the NIM SDK's server, which the build does not have: entering fails and the history is
 * empty (told to the page once the main thread is free, as an answer would come), a comment fails
 * through its callback, and with no chat room joined an event goes nowhere.
 */
public final class LiveEventCenter {

    static final int ERROR_NO_CHAT_ROOM = -1;
    static final String MESSAGE_NO_CHAT_ROOM = "live: no chat room in this build";

    private static final LiveEventCenter INSTANCE = new LiveEventCenter();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LiveRoomDetailData mRoomDetail;
    private ChatRoomListener mListener;
    private boolean mAdmin;

    private LiveEventCenter() {
    }

    public static LiveEventCenter getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the room whose chat room the page (listener) is to join; a room taken before is left.
     * The chat room's own settings (hidden messages, the page's name, its status helper) go to the
     * chat-room server, which the build does not have.
     */
    public void init(Context context, LiveRoomDetailData roomDetail, boolean hideMessages, ChatRoomListener listener,
                     String pageName, LiveStatusDataHelper statusHelper) {
        mRoomDetail = roomDetail;
        mListener = listener;
    }

    /** The signed-in user is one of the room's admins; their messages go out as the host's. */
    public void setAdmin(boolean admin) {
        mAdmin = admin;
    }

    public boolean isHost() {
        return mAdmin;
    }

    /** Whether the page is in the room's chat room: never, with no chat-room server in this build. */
    public boolean isConnected() {
        return false;
    }

    /** Enters the room's chat room; with no chat-room server the listener hears that entering failed. */
    public void connect() {
        final ChatRoomListener listener = mListener;
        if (listener == null || mRoomDetail == null || mRoomDetail.getChatRoomInfo() == null) {
            return;
        }
        MAIN.post(() -> {
            if (mListener == listener) {
                listener.onEnterRoomFail();
            }
        });
    }

    /** Asks for the chat room's earlier messages; with no chat-room server there are none. */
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

    /** Sends the user's comment to the chat room; with no chat room joined it fails through the callback. */
    public void sendComment(String comment, final RequestCallbacks.RequestCallback2<Object> callback) {
        if (callback != null) {
            MAIN.post(() -> callback.onFail(ERROR_NO_CHAT_ROOM, MESSAGE_NO_CHAT_ROOM));
        }
    }

    /** Sends room event type with its data to the joined chat room; none is joined in this build. */
    public void sendEvent(int type, Object data) {
    }

    /** The page leaves the chat room: the room, page and admin state are dropped. */
    public void release(Context context) {
        mRoomDetail = null;
        mListener = null;
        mAdmin = false;
    }
}
