package com.quanoto.modules.seeding.live.chat.nim;

/**
 * Hears how a new entry into the room's chat room ended, when the page asked the chat-room manager
 * to enter again (reEnterRoom) because the chat was offline as the user sent a comment.
 */
public interface NimChatListener {

    void onNimEnterSuccess();

    void onNimEnterFailed();
}
