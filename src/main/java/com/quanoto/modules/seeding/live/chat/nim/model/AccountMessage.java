package com.quanoto.modules.seeding.live.chat.nim.model;

/**
 * A chat-room notice about the anchor's account: deleted or forbidden. The room pages end the
 * live show on either.
 */
public abstract class AccountMessage {

    public abstract boolean isDeleteMessage();

    public abstract boolean isForbidMessage();
}
