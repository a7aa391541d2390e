package com.quanoto.modules.seeding.live.chat.lib;

/**
 * Base of the chat room's messages. A message is valid unless its class says otherwise (the
 * chat-room and top messages check their own fields).
 */
public abstract class BaseChatMsg implements ChatData {

    @Override
    public boolean isVaild() {
        return true;
    }
}
