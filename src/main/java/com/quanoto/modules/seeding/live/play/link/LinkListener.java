package com.quanoto.modules.seeding.live.play.link;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * What a room page hands to the link-mic (co-host) session: where the linked guest's views and
 * player go, and the end of the link. A page without a link area keeps the defaults (no
 * containers, nothing to do at the end).
 */
public interface LinkListener {

    default RelativeLayout getLinkViewContainer() {
        return null;
    }

    default FrameLayout getLinkPlayerContainer() {
        return null;
    }

    default void linkEnd() {
    }
}
