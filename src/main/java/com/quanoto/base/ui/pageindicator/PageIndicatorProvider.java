package com.quanoto.base.ui.pageindicator;

/**
 * Supplies the page count and the width of each page by position.
 */
public interface PageIndicatorProvider {
    int getCount();
    int getPageWidth(int position);

}
