package com.quanoto.modules.seeding.live.play.widget;

/**
 * What SoftKeyBoardListener tells a live room page: the soft keyboard came up, or went down.
 */
public interface SoftKeyBoardCallback {

    void onKeyboardShow();

    void onKeyboardHide();
}
