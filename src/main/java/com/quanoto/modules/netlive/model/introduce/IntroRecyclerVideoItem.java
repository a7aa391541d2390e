package com.quanoto.modules.netlive.model.introduce;

/** A recommended live room on the intro page: opens that room. */
public class IntroRecyclerVideoItem extends IntroRecyclerBaseItem {
    private static final long serialVersionUID = 1L;

    private long roomId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
