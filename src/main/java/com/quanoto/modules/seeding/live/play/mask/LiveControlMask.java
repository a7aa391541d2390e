package com.quanoto.modules.seeding.live.play.mask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bradelor.player.mask.Mask;
import com.quanoto.R;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;

/**
 * The live room's controls over its player (event 30 both ways). Posted to it: "live_control_mask"
 * shows or hides the controls (hidden while the player is in the floating window), "live_fold_icon"
 * shows the button that turns the page to landscape. Posted by it: "live_player_click_event" from the
 * play button (true: start playing, false: the player is playing), "live_screen_click_event" from a
 * tap on the picture, "live_fold_click_event" from the landscape button, and "live_finish_event" when
 * a live stream stops at its end.
 */
public class LiveControlMask extends Mask {

    private LiveStatusDataHelper mStatusDataHelper;
    private View mPlayButton;
    private View mFoldButton;
    private boolean mPlaying;

    @Override
    public int getLayoutId() {
        return R.layout.live_control_mask;
    }

    @Override
    public int getMaskType() {
        return TYPE_CONTROL;
    }

    /** The room whose play address and state the controls read. */
    public void bindStatus(LiveStatusDataHelper statusDataHelper) {
        mStatusDataHelper = statusDataHelper;
    }

    @Override
    protected void onViewCreated(View view) {
        mPlayButton = view.findViewById(R.id.live_control_mask_play);
        mFoldButton = view.findViewById(R.id.live_control_mask_fold);
        view.setOnClickListener(v -> post("live_screen_click_event", true));
        mPlayButton.setOnClickListener(v -> post("live_player_click_event", !mPlaying));
        mFoldButton.setOnClickListener(v -> post("live_fold_click_event", true));
    }

    private void post(String key, boolean value) {
        if (eventDispatcher == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        eventDispatcher.postEvent(TYPE_CONTROL, bundle);
    }

    private void showPlayButton(boolean show) {
        if (mPlayButton != null) {
            boolean canPlay = mStatusDataHelper != null && !TextUtils.isEmpty(mStatusDataHelper.getPlayUrl());
            mPlayButton.setVisibility(show && canPlay ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStart() {
        mPlaying = true;
        showPlayButton(false);
    }

    @Override
    public void onPlaying(long position, long duration) {
        mPlaying = true;
        showPlayButton(false);
    }

    @Override
    public void onPause() {
        mPlaying = false;
        showPlayButton(true);
    }

    @Override
    public void onStop(boolean completed) {
        mPlaying = false;
        showPlayButton(true);
        if (completed && mStatusDataHelper != null && mStatusDataHelper.isLive()) {
            post("live_finish_event", true);
        }
    }

    @Override
    public void onError(int errorCode) {
        mPlaying = false;
        showPlayButton(true);
    }

    @Override
    public void onPostEvent(int eventId, Bundle args) {
        if (eventId != TYPE_CONTROL || args == null || maskView == null) {
            return;
        }
        if (args.containsKey("live_control_mask")) {
            maskView.setVisibility(args.getBoolean("live_control_mask") ? View.VISIBLE : View.GONE);
        }
        if (args.containsKey("live_fold_icon")) {
            mFoldButton.setVisibility(args.getBoolean("live_fold_icon") ? View.VISIBLE : View.GONE);
        }
    }
}
