package com.quanoto.modules.netlive.event;

/** The chat page of the live room: it hears of the room's keyboard. */
public interface RoomStateListener extends KeyboardListener {
}
