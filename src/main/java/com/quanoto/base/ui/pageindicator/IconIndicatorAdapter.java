package com.quanoto.base.ui.pageindicator;

/**
 * A pager adapter that gives each page its own indicator icon (a drawable, usually a selector
 * whose selected state marks the current page).
 */
public interface IconIndicatorAdapter {

    int getIndicatorRes(int position);

    int getCount();
}
