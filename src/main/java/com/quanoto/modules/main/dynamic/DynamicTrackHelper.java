package com.quanoto.modules.main.dynamic;

import android.view.View;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.main.model.HomeHotKey;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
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

    /** The track info that the cell's data carries ("trackInfo"); null when it has none. */
    private static TrackInfo cellTrackInfo(BaseCell cell) {
        Object trackInfo = cell != null && cell.extras != null ? cell.extras.opt("trackInfo") : null;
        return trackInfo == null ? null : JsonUtils.parseObject(trackInfo.toString(), TrackInfo.class);
    }

    /** A tap on a cell: its click is tracked with the cell's track info. */
    public static void trackCellClick(View view, BaseCell cell) {
        trackClick(view, cellTrackInfo(cell));
    }

    /** A cell shown: its exposure is tracked with the cell's track info. */
    public static void bindCellExposure(View view, BaseCell cell) {
        bindExposure(view, cellTrackInfo(cell));
    }

    /** A tap on a view of a card: its click is tracked with its track info. */
    public static void trackClick(View view, TrackInfo trackInfo) {
        if (view != null) {
            TrackInfoBinder.trackClick(view.getContext(), trackInfo);
        }
    }

    /** A view of a card shown: its exposure is tracked with its track info. */
    public static void bindExposure(View view, TrackInfo trackInfo) {
        if (view != null) {
            TrackInfoBinder.trackExpose(view.getContext(), trackInfo);
        }
    }

    /**
     * The skip action of a tap on a card's tile: the page id, the card's zone, the cell's and the
     * tile's 1-based places (location, position), the tile's content, the reason it is shown, the
     * card's resource id and its scm.
     */
    public static BaseAction buildClickAction(String id, String zone, String location, String position,
                                              String content, String reason, String resId, String scm) {
        return new SkipAction().startBuild().buildID(id).buildZone(zone).buildLocation(location)
                .buildPosition(position).buildContent(content).buildReason(reason).buildResId(resId)
                .buildScm(scm).commit();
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
