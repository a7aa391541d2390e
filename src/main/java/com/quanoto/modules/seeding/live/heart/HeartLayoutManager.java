package com.quanoto.modules.seeding.live.heart;

import com.quanoto.modules.seeding.live.play.model.ChatRoomInfoBean;

import java.util.List;
import java.util.Random;

/**
 * The likes of a live room as hearts floating up its HeartLayout: each like (another viewer's,
 * addHeart, or the user's own tap, addHeartFromUser) floats one heart showing one of the room's
 * heart pictures, picked at random. A room without pictures shows none. While the page is hidden
 * (stop, until start) no heart floats.
 */
public class HeartLayoutManager {

    private final HeartLayout mHeartLayout;
    private final List<String> mHeartImages;
    private final Random mRandom = new Random();
    private boolean mStopped;

    public HeartLayoutManager(HeartLayout heartLayout, List<String> heartImages) {
        mHeartLayout = heartLayout;
        mHeartImages = heartImages;
    }

    /** Binds the room (its chat room's info and id) whose likes float here: hearts still floating from before go. */
    public void init(ChatRoomInfoBean chatRoomInfo, long roomId) {
        mHeartLayout.clearAnimation();
    }

    public void addHeart() {
        if (mStopped || mHeartImages == null || mHeartImages.isEmpty()) {
            return;
        }
        mHeartLayout.addHeart(mHeartImages.get(mRandom.nextInt(mHeartImages.size())));
    }

    public void addHeartFromUser() {
        addHeart();
    }

    /** The room's page is shown again: likes float hearts again. */
    public void start() {
        mStopped = false;
    }

    /** The room's page is hidden: hearts floating go, and likes float none until start. */
    public void stop() {
        mStopped = true;
        mHeartLayout.clearAnimation();
    }

    /** The room's page goes: its floating hearts go with it. */
    public void release() {
        mHeartLayout.clearAnimation();
    }
}
