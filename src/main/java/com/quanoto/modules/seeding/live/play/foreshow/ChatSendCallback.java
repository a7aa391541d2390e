/*
 * Handles the outcome of sending a text chat message from a ForeShowItemView. On success, or on
 * error code 13004, the message is shown in the item view's chat list and both input fields are
 * cleared. Any other failure or exception shows a send-failure toast and reports to the chat room
 * manager.
 */
package com.quanoto.modules.seeding.live.play.foreshow;

import app.util.ToastUtils;
import task.TaskExecutor;
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage;
import com.quanoto.seeding.R;
import com.netease.nimlib.sdk.RequestCallback;

final class ChatSendCallback implements RequestCallback{
    final ForeShowItemView itemView;
    final ChatMessage message;

    ChatSendCallback(ForeShowItemView itemView, ChatMessage message) {
        this.itemView = itemView;
        this.message = message;
    }

    @Override
    public final void onSuccess(Object object) {
        // Only an anchor sender gets the fixed nickname. A null message skips the rename but is
        // still passed to sendSingleMsg.
        if (this.message != null && this.itemView.mChatRoomManager.isAnchor()) {
            this.message.setFromNick("\u4e3b\u64ad");
        }
        this.itemView.mChatView.sendSingleMsg(this.message);
        // The scroll to the bottom runs 400 ms later on the task executor, not directly after
        // sendSingleMsg.
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public final void run() {
                itemView.mChatView.runToBottom();
            }
        }, 400L);
        this.itemView.mLiveChatBottomTv.setText("");
        this.itemView.mLiveChatRealInput.setText("");
        this.itemView.mChatRoomManager.report(0, "onSuccess", "text", true);
    }

    @Override
    public final void onFailed(int errorCode) {
        // Code 13004 shows the message and clears the inputs as onSuccess does, but skips the
        // anchor nickname and the success report.
        if (errorCode == 13004) {
            this.itemView.mChatView.sendSingleMsg(this.message);
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    itemView.mChatView.runToBottom();
                }
            }, 400L);
            this.itemView.mLiveChatBottomTv.setText("");
            this.itemView.mLiveChatRealInput.setText("");
        } else {
            ToastUtils.show(this.itemView.getContext().getString(R.string.chat_room_send_message_fail));
            this.itemView.mChatRoomManager.reportFailure(errorCode, "onFailed", "text");
        }
    }

    @Override
    public final void onException(Throwable throwable) {
        ToastUtils.show(this.itemView.getContext().getString(R.string.chat_room_send_message_fail));
        // No SDK error code exists here, so -1 is reported in its place.
        this.itemView.mChatRoomManager.reportFailure(-1, "onException", "text");
    }
}
