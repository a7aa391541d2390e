package com.quanoto.common.widgets;

import java.util.Comparator;

/**
 * The comparator used to sort objects by their indices.
 */
final class ItemPositionComparator implements Comparator {
    /**
     * Orders ascending by the b field. compare casts, so other element types throw
     * ClassCastException.
     */
    public int compareItems(VerticalViewPager.b lhs, VerticalViewPager.b rhs) {
        return lhs.b - rhs.b;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((VerticalViewPager.b) lhs, (VerticalViewPager.b) rhs);
    }
}
