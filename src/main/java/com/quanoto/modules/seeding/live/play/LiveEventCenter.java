package com.quanoto.modules.seeding.live.play;

/**
 * The live room's chat-room manager, through which the room's pieces send their room events (a
 * goods clicked, 15; an explanation asked for, 20, with the goods' index). Only sending is written:
 * the chat room itself (joining, history, comments) comes with the room page (LiveItemView, still
 * out), and its SDK is a server the build does not have, so with no chat room joined an event goes
 * nowhere.
 */
public final class LiveEventCenter {

    private static final LiveEventCenter INSTANCE = new LiveEventCenter();

    private LiveEventCenter() {
    }

    public static LiveEventCenter getInstance() {
        return INSTANCE;
    }

    /** Sends room event type with its data to the joined chat room; none is joined in this build. */
    public void sendEvent(int type, Object data) {
    }
}
