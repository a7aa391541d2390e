package com.quanoto.modules.netlive.event;

/**
 * The goods page of the live room: when the room's keyboard goes down, the type it was opened for
 * is its reply action (2: the text typed is a coupon's reply).
 */
public interface ReplyRequestListener extends KeyboardListener {
    void onReplyAction(int action);

    @Override
    default void onStateChanged(int state) {
        onReplyAction(state);
    }

    @Override
    default void onDataChanged() {
    }
}
