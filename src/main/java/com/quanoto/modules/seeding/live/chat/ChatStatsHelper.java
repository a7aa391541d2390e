package com.quanoto.modules.seeding.live.chat;

/**
 * A viewer's room actions in the NIM mode of the chat room (the room's chatMode 0; LiveEventCenter
 * sends the same numbers in the other mode): 11 entered, 12 shared, 13 followed the anchor, 16 and
 * 17 goods actions, 18 liked. An action goes to the chat room the page is in (NimChatRoomManager);
 * the chat-room server is not in the build and no room is entered, so an action goes nowhere.
 */
public final class ChatStatsHelper {

    private ChatStatsHelper() {
    }

    /** Sends action type to chat room roomId; no chat room is entered in this build. */
    public static void sendAction(String roomId, int type) {
    }
}
