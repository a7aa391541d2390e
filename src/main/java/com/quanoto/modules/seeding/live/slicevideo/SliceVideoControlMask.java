package com.quanoto.modules.seeding.live.slicevideo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bradelor.player.mask.Mask;
import com.quanoto.R;

/**
 * The slice video's control over its player: the play button (the live room's control layout, its
 * landscape button unused) shows while the player is not playing and the slice has an address; a
 * tap on it posts event 30 with "live_player_click_event" true, which has the item start the player.
 */
public class SliceVideoControlMask extends Mask {

    private SliceVideoStatusDataHelper mStatusDataHelper;
    private View mPlayButton;

    @Override
    public int getLayoutId() {
        return R.layout.live_control_mask;
    }

    @Override
    public int getMaskType() {
        return TYPE_CONTROL;
    }

    public void bindStatusHelper(SliceVideoStatusDataHelper statusDataHelper) {
        mStatusDataHelper = statusDataHelper;
    }

    @Override
    protected void onViewCreated(View view) {
        mPlayButton = view.findViewById(R.id.live_control_mask_play);
        mPlayButton.setOnClickListener(v -> {
            if (eventDispatcher != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("live_player_click_event", true);
                eventDispatcher.postEvent(TYPE_CONTROL, bundle);
            }
        });
    }

    private void showPlayButton(boolean show) {
        if (mPlayButton != null) {
            boolean canPlay = mStatusDataHelper != null && !TextUtils.isEmpty(mStatusDataHelper.getVideoUrl());
            mPlayButton.setVisibility(show && canPlay ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStart() {
        showPlayButton(false);
    }

    @Override
    public void onPlaying(long position, long duration) {
        showPlayButton(false);
    }

    @Override
    public void onPause() {
        showPlayButton(true);
    }

    @Override
    public void onStop(boolean completed) {
        showPlayButton(true);
    }

    @Override
    public void onError(int errorCode) {
        showPlayButton(true);
    }
}
