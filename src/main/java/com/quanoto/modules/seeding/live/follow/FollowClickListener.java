package com.quanoto.modules.seeding.live.follow;

/**
 * Told when the follow button of a live item is pressed.
 */
public interface FollowClickListener {

    void onFollow();
}
