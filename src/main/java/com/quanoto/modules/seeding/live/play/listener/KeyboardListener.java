package com.quanoto.modules.seeding.live.play.listener;

/**
 * Hears the soft keyboard of a live room's comment box open and close (the room's item view
 * calls it; the room list locks its drawer while the keyboard is up).
 */
public interface KeyboardListener {

    void onKeyboardShown();

    void onKeyboardHidden();
}
