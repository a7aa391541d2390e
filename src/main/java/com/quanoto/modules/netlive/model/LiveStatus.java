package com.quanoto.modules.netlive.model;

/** A live room's state: its number in the room's answers and its word. */
public enum LiveStatus {
    PREVUE(0, "预告"),
    LIVE(1, "直播中"),
    RECORDED(2, "回放");

    private final int index;
    private final String name;

    LiveStatus(int index, String name) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}
