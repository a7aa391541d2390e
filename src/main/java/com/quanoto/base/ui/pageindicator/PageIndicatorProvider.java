package com.quanoto.base.ui.pageindicator;

/**
 * Supplies the page count and the indicator icon of each page by position.
 */
public interface PageIndicatorProvider {
    int getCount();
    /** Drawable resource that the indicator shows for the page at this position. */
    int getIconResId(int position);

}
