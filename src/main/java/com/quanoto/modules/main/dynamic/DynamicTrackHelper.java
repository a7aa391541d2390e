package com.quanoto.modules.main.dynamic;

import com.quanoto.base.util.json.JsonUtils;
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
}
