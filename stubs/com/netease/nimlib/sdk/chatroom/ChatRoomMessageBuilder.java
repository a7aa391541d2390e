// Stand-in for the NIM chat-room SDK's message builder (com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder):
// the chat-room server's SDK is served by no registry. Makes the text message the user sends to a room: the
// room, the text, a new id and the time it was made; the sender's extension is set by the caller.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;

import java.util.Map;
import java.util.UUID;

public final class ChatRoomMessageBuilder {

    private ChatRoomMessageBuilder() {
    }

    public static ChatRoomMessage createChatRoomTextMessage(final String roomId, final String text) {
        return new TextMessage(roomId, text);
    }

    private static final class TextMessage implements ChatRoomMessage {
        private final String mRoomId;
        private final String mText;
        private final String mUuid = UUID.randomUUID().toString();
        private final long mTime = System.currentTimeMillis();
        private Map<String, Object> mRemoteExtension;

        TextMessage(String roomId, String text) {
            mRoomId = roomId;
            mText = text;
        }

        @Override
        public String getContent() {
            return mText;
        }

        @Override
        public String getFromAccount() {
            return null;
        }

        @Override
        public String getFromNick() {
            return null;
        }

        @Override
        public long getTime() {
            return mTime;
        }

        @Override
        public String getUuid() {
            return mUuid;
        }

        @Override
        public String getSessionId() {
            return mRoomId;
        }

        @Override
        public ChatRoomMessageExtension getChatRoomMessageExtension() {
            return null;
        }

        @Override
        public Map<String, Object> getRemoteExtension() {
            return mRemoteExtension;
        }

        @Override
        public void setRemoteExtension(Map<String, Object> extension) {
            mRemoteExtension = extension;
        }
    }
}
