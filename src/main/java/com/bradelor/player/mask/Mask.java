package com.bradelor.player.mask;

import android.os.Bundle;
import android.view.View;

import com.bradelor.player.play.PlayerCore;
import com.bradelor.player.play.PlayerStateListener;
import com.bradelor.player.play.PostEventListener;

/**
 * A layer drawn over the video (cover, loading, controls). It is inflated from its layout by
 * MaskGroupView, hears the player's states and posted events, and posts its own events through
 * {@link #eventDispatcher}, the player it is attached to. Masks of type 30 are control masks:
 * they receive every touch on them as event 30.
 */
public abstract class Mask implements PlayerStateListener, PostEventListener, MaskHost {

    public static final int TYPE_CONTROL = 30;

    /** The player this mask is attached to; events are posted through it. */
    public PlayerCore eventDispatcher;

    protected View maskView;

    /** The layout resource inflated for this mask. */
    public abstract int getLayoutId();

    /** The kind of mask; with the order it sets the drawing order (higher sums on top). */
    public int getMaskType() {
        return 0;
    }

    public int getOrder() {
        return 0;
    }

    public void attachPlayer(PlayerCore player) {
        eventDispatcher = player;
    }

    public PlayerCore getPlayer() {
        return eventDispatcher;
    }

    public void setMaskView(View view) {
        maskView = view;
        if (view != null) {
            onViewCreated(view);
            onShow();
        }
    }

    public View getMaskView() {
        return maskView;
    }

    /** Called once the mask's layout is inflated. */
    protected void onViewCreated(View view) {
    }

    /** Called once the mask's view is created and placed over the player. */
    public void onShow() {
    }

    @Override
    public void onPostEvent(int eventId, Bundle args) {
    }
}
