package com.quanoto.modules.main.dynamic;

import android.view.View;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.model.HomeHotKey;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.quanoto.modules.track.BaseAction;
import com.tmall.wireless.tangram.structure.BaseCell;

import trackinfo.TrackInfoBinder;

/**
 * Tracking of the dynamic home's Tangram cards.
 */
public final class DynamicTrackHelper {

    private DynamicTrackHelper() {
    }

    /** Puts the track info that the cell's data carries ("trackInfo") on the action. */
    public static BaseAction attachCellTrackInfo(BaseAction action, BaseCell cell) {
        if (cell == null || cell.extras == null) {
            return action;
        }
        Object trackInfo = cell.extras.opt("trackInfo");
        if (trackInfo == null) {
            return action;
        }
        return TrackInfoBinder.bindTrackInfo(action, JsonUtils.parseObject(trackInfo.toString(), TrackInfo.class));
    }

    /** A hot key's track info goes on its skip action. */
    public static BaseAction trackSkipAction(BaseAction action, HomeHotKey key) {
        return key == null ? action : TrackInfoBinder.fillSkipAction(action, key.trackInfo);
    }

    /** A hot key's click is tracked with its track info. */
    public static void trackClick(View view, HomeHotKey key) {
        if (view != null && key != null) {
            TrackInfoBinder.trackClick(view.getContext(), key.trackInfo);
        }
    }

    /** A hot key shown: its exposure is tracked with its track info. */
    public static void bindExposure(View view, HomeHotKey key) {
        if (view != null && key != null) {
            TrackInfoBinder.trackExpose(view.getContext(), key.trackInfo);
        }
    }
}
