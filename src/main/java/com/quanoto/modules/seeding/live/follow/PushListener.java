package com.quanoto.modules.seeding.live.follow;

/**
 * What PushHelper tells the page after a follow: the notifications are on, stay off, or the
 * system's notification settings were opened.
 */
public interface PushListener {

    void onPushOpenSuccess();

    void onPushOpenFail();

    void onPushPermissionJump();
}
