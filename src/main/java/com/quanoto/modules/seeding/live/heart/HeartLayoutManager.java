package com.quanoto.modules.seeding.live.heart;

import com.quanoto.modules.seeding.live.play.model.ChatRoomInfoBean;

import java.util.List;
import java.util.Random;

/**
 * The likes of a live room as hearts floating up its HeartLayout: each like (another viewer's,
 * addHeart, or the user's own tap, addHeartFromUser) floats one heart showing one of the room's
 * heart pictures, picked at random. A room without pictures shows none.
 */
public class HeartLayoutManager {

    private final HeartLayout mHeartLayout;
    private final List<String> mHeartImages;
    private final Random mRandom = new Random();

    public HeartLayoutManager(HeartLayout heartLayout, List<String> heartImages) {
        mHeartLayout = heartLayout;
        mHeartImages = heartImages;
    }

    /** Binds the room (its chat room's info and id) whose likes float here: hearts still floating from before go. */
    public void init(ChatRoomInfoBean chatRoomInfo, long roomId) {
        mHeartLayout.clearAnimation();
    }

    public void addHeart() {
        if (mHeartImages == null || mHeartImages.isEmpty()) {
            return;
        }
        mHeartLayout.addHeart(mHeartImages.get(mRandom.nextInt(mHeartImages.size())));
    }

    public void addHeartFromUser() {
        addHeart();
    }

    /** The room's page goes: its floating hearts go with it. */
    public void release() {
        mHeartLayout.clearAnimation();
    }
}
