package com.quanoto.modules.netlive.event;

/**
 * A page of the live room that hears of the room's reply keyboard: it went down (with the type it
 * was opened for: 1 chat, 2 a coupon's reply) or came up.
 */
public interface KeyboardListener {
    void onStateChanged(int state);

    void onDataChanged();
}
