package com.quanoto.modules.personalcenter.cover;

/**
 * A list row that can lay an action cover over itself (long press); the lists hide it again when
 * the user touches elsewhere.
 */
public interface CoverController {
    void hideCover(boolean hideAnim);
}
