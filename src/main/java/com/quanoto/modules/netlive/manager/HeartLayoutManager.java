package com.quanoto.modules.netlive.manager;

import android.graphics.Color;

import com.quanoto.modules.netlive.widget.heart.HeartLayout;

import java.util.Random;

/**
 * The live room's likes as hearts of changing colours floating up its HeartLayout: another
 * viewer's like (addHeart) and the user's tap (onClick) float one each while the chat page shows
 * (startHeartLayout; stopHeartLayout takes the floating ones away). The room's like range (how
 * many likes a tap counts for) and chat room come with the room's detail; the likes themselves go
 * to the room's chat, which is not entered in this build.
 */
public class HeartLayoutManager {
    static final int[] COLORS = {Color.parseColor("#FF5A5F"), Color.parseColor("#FFB400"),
            Color.parseColor("#00A699"), Color.parseColor("#7B61FF"), Color.parseColor("#FF7EB6")};

    public int zanRangeStart;
    public int zanRangeEnd;
    public long chatRoomId;
    public long mRoomId;
    public boolean mInitialized;

    private final HeartLayout mHeartLayout;
    private final LiveManager mLiveManager;
    private final Random mRandom = new Random();
    private boolean mStarted;

    public HeartLayoutManager(HeartLayout heartLayout, LiveManager liveManager) {
        mHeartLayout = heartLayout;
        mLiveManager = liveManager;
    }

    public void addHeart() {
        if (mStarted && mHeartLayout != null) {
            mHeartLayout.addHeart(COLORS[mRandom.nextInt(COLORS.length)]);
        }
    }

    /** The user liked the room. */
    public void onClick() {
        addHeart();
    }

    public void startHeartLayout() {
        mStarted = true;
    }

    public void stopHeartLayout() {
        mStarted = false;
        if (mHeartLayout != null) {
            mHeartLayout.clearAnimation();
        }
    }

    /** The room is left: its hearts go and it has to be set up again. */
    public void reset() {
        stopHeartLayout();
        mInitialized = false;
    }
}
