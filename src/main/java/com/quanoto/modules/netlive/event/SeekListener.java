package com.quanoto.modules.netlive.event;

/** A row of the goods timeline asks the replay to go to its time (seconds). */
public interface SeekListener {
    void onSeekTo(int time);
}
