package com.quanoto.modules.netlive.event;

/** The button of a live room's start count-down: remind me, or, once it has run out, enter the room. */
public interface CountDownClickListener {
    void onRemindClicked();

    void onEnterRoomClicked();
}
