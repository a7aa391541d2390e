/*
 * Holds the masks for one player view in a list; addMask skips nulls and repeats, and sort
 * reorders the list in place with the caller's comparator.
 */
package com.bradelor.player.mask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The masks that a player view draws over its video, built by MaskGroupView in their order.
 */
public class MaskGroupOption {

    private final List<Mask> mMasks = new ArrayList<>();

    public MaskGroupOption() {
    }

    public MaskGroupOption(List<Mask> masks) {
        if (masks != null) {
            mMasks.addAll(masks);
        }
    }

    public MaskGroupOption addMask(Mask mask) {
        // Adding the same mask twice keeps one entry.
        if (mask != null && !mMasks.contains(mask)) {
            mMasks.add(mask);
        }
        return this;
    }

    public void clear() {
        mMasks.clear();
    }

    public List<Mask> getMasks() {
        // The live list is returned, so changes through it change this option.
        return mMasks;
    }

    public void sort(Comparator<Mask> comparator) {
        Collections.sort(mMasks, comparator);
    }
}
