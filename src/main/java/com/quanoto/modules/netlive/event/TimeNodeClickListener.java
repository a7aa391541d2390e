package com.quanoto.modules.netlive.event;

/** The time of a row on the live room's goods timeline was tapped (seconds into the live). */
public interface TimeNodeClickListener {
    void onTimeNodeClick(int time);
}
