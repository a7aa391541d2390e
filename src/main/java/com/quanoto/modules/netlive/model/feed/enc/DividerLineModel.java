/*
 * A feed entry with no data of its own that only reports the divider line view type.
 */
package com.quanoto.modules.netlive.model.feed.enc;

public class DividerLineModel implements LiveFeedType{
    private static final long serialVersionUID = -5036347487853021893L;

    @Override
    public int getViewType() {
        return LiveFeedType.TYPE_DIVIDER_LINE;
    }
}
