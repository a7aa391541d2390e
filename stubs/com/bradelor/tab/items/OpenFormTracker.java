// Stand-in for the view page item of the bradelor UI kit's smart tab layout: a page given by a
// layout resource that ViewPagerItemAdapter inflates.
package com.bradelor.tab.items;

import pageritem.PagerItem;

public class OpenFormTracker extends PagerItem {

    public final int resource;

    public OpenFormTracker(CharSequence title, float width, int resource) {
        super(title, width);
        this.resource = resource;
    }

    public static OpenFormTracker of(CharSequence title, int resource) {
        return of(title, DEFAULT_WIDTH, resource);
    }

    public static OpenFormTracker of(CharSequence title, float width, int resource) {
        return new OpenFormTracker(title, width, resource);
    }
}
