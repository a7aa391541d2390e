/*
 * Handles the result of sending one chat message from a live item view. On success it shows the
 * message locally, scrolls the chat list to the bottom, clears both input fields and reports the
 * result; on failure it shows a toast and reports the error. Failure code 13004 takes the same
 * display path as success, but without the nickname change or a success report.
 */
package com.quanoto.modules.seeding.live.play.widget;

import app.util.ToastUtils;
import task.TaskExecutor;
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage;
import com.quanoto.seeding.SeedingR;
import com.netease.nimlib.sdk.RequestCallback;

final class ChatSendCallback implements RequestCallback {
    final LiveItemView liveItemView;
    final ChatMessage chatMessage;

    ChatSendCallback(LiveItemView paramLiveItemView, ChatMessage paramIMMessage) {
        liveItemView = paramLiveItemView;
        chatMessage = paramIMMessage;
    }

    @Override
    public final void onSuccess(Object param) {
        // Only when the local user is the anchor is the sender nickname replaced with a fixed
        // label before the message is shown.
        if (chatMessage != null && liveItemView.mChatRoomManager.isAnchor()) {
            chatMessage.setFromNick("主播");
        }
        liveItemView.mChatView.sendSingleMsg(chatMessage);
        // The scroll runs on TaskExecutor 400 ms later, after this callback has returned.
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public final void run() {
                liveItemView.mChatView.runToBottom();
            }
        }, 400L);
        // Both the visible bottom text and the real input are cleared, so the next message starts
        // empty.
        liveItemView.mLiveChatBottomTv.setText("");
        liveItemView.mLiveChatRealInput.setText("");
        liveItemView.mChatRoomManager.reportSendResult(0, "onSuccess", "text", true);
    }

    @Override
    public final void onFailed(int code) {
        if (code == 13004) {
            liveItemView.mChatView.sendSingleMsg(chatMessage);
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    liveItemView.mChatView.runToBottom();
                }
            }, 400L);
            liveItemView.mLiveChatBottomTv.setText("");
            liveItemView.mLiveChatRealInput.setText("");
        } else {
            ToastUtils.showToast(liveItemView.getContext().getString(SeedingR.SeedingStringRes.chat_room_send_message_fail));
            liveItemView.mChatRoomManager.reportSendError(code, "onFailed", "text");
        }
    }

    @Override
    public final void onException(Throwable paramThrowable) {
        ToastUtils.showToast(liveItemView.getContext().getString(SeedingR.SeedingStringRes.chat_room_send_message_fail));
        // Exceptions carry no code, so -1 is reported along with the "onException" tag.
        liveItemView.mChatRoomManager.reportSendError(-1, "onException", "text");
    }
}
