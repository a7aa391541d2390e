/*
 * Sends tracking events for one gorder's float through the Context given at construction: showing
 * sends a ResponseAction and a tap sends a ClickAction. Both carry the gorder id and the same
 * structure label, so the two events match up.
 */
package com.quanoto.modules.order;

import android.content.Context;

import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;

/**
 * The order detail's red-packet float: its exposure and its taps, by gorder.
 */
public class OrderTrackHelper {
    private final Context context;

    public OrderTrackHelper(Context context) {
        this.context = context;
    }

    public void trackShareShow(String gorderId) {
        TrackUtils.send(context, new ResponseAction().startBuild().buildID(gorderId).buildStructure("发红包浮层").commit());
    }

    public void trackShareClick(String gorderId) {
        TrackUtils.send(context, new ClickAction().startBuild().buildID(gorderId).buildStructure("发红包浮层").commit());
    }
}
