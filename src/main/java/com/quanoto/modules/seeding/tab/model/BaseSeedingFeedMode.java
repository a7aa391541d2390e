/*
 * Abstract base for seeding feed items that adds only a static maximum code.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;

public abstract class BaseSeedingFeedMode implements BaseItem {
    private static final long serialVersionUID = -5430648986514866098L;

    public static int getMaxCode() {
        // Parsed as a decimal int, so the leading zero is dropped and the result is 10123.
        return Integer.parseInt("010123");
    }
}
