/*
 * Subclasses the recommendation feed tab widget so it can also act as a Stickable, passing every
 * constructor argument straight to the parent.
 */
package com.quanoto.ultron.order;

import android.content.Context;

import com.quanoto.modules.dynamicContainer.Stickable;
import com.quanoto.modules.main.csection.container.model.RecFeedTabWidgetParam;
import com.quanoto.modules.main.csection.tab.RecFeedTabWidget;
import com.quanoto.modules.main.manager.RecFeedManager2;

/**
 * 支持动态化的 RecFeedTabWidget
 *
 */
public final class DynamicRecFeedTabWidget extends RecFeedTabWidget implements Stickable {

    public DynamicRecFeedTabWidget(Context context, RecFeedTabWidgetParam widgetParam, RecFeedManager2 recFeedManager) {
        super(context, widgetParam, recFeedManager);
    }

    /**
     * Always returns false, declaring this widget not sticky.
     */
    @Override
    public boolean isSticky() {
        return false;
    }
}
