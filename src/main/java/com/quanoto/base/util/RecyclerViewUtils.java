package com.quanoto.base.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Helpers for lists.
 */
public class RecyclerViewUtils {

    /**
     * Turns off the item animations of the list, so that rows changed in place do not flash.
     */
    public static void closeItemAnimator(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator == null) {
            return;
        }
        animator.setAddDuration(0);
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        animator.setRemoveDuration(0);
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }
}
