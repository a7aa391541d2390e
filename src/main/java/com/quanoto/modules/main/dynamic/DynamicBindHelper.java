package com.quanoto.modules.main.dynamic;

import android.view.View;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.main.model.spring.SpringItem;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.track.TrackUtils;

/**
 * Binds the tracking data of the home cards' views.
 */
public final class DynamicBindHelper {

    private DynamicBindHelper() {
    }

    /**
     * Marks one tile of a card's strip for tracking: block = the card's zone, position = the
     * tile's 1-based position, scm = the tile's scm (as the strip's own exposure reports them; the
     * strip puts the card's floor, parentPosition, into that exposure).
     */
    public static void bindTrackInfo(View view, SpringItem item, int position, int parentPosition, String zone) {
        String scm = null;
        if (item instanceof ListSingleGoods) {
            scm = ((ListSingleGoods) item).getScmInfo();
        } else if (item instanceof SpringModule) {
            scm = ((SpringModule) item).getScmInfo();
        }
        TrackUtils.bindTrackInfo(view, zone, String.valueOf(position + 1), scm);
    }
}
