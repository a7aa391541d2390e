package com.quanoto.modules.netlive.event;

import com.quanoto.modules.event.BaseEvent;

/** The intro page asks the goods page to show its list from this position. */
public class GoodsScrollEvent extends BaseEvent {
    private static final long serialVersionUID = 1L;

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
