package com.quanoto.modules.netlive.event;

import com.quanoto.modules.event.BaseEvent;

import java.io.Serializable;

/**
 * An event of the live pages on the app bus: its opt type says what happened (2 a room closed,
 * 3 and 4 the live tab shown, 5 reload), with the room, and the live tab's title and position.
 */
public class LiveEvent extends BaseEvent implements Serializable {

    private static final long serialVersionUID = -2214356307618226372L;

    private long roomId;
    private String message;
    private int position;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
