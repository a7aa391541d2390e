/*
 * Turns a room-detail response body into a LiveRoomDetailView with TimedJson, then passes the
 * detail's purchase info to PurchaseLoader.arrange before the engine receives the result.
 */
package com.quanoto.modules.netlive.manager;

import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.netlive.model.live.LiveRoomDetailView;

import app.json.TimedJson;

/** Reads a live room's detail (/api/live/roomDetail), its goods timeline laid out as rows. */
public class RoomDetailParser extends JsonResponseParser<LiveRoomDetailView> {
    final LiveManager manager;

    public RoomDetailParser(LiveManager manager) {
        this.manager = manager;
    }

    @Override
    public LiveRoomDetailView onSimpleParse(String body) throws Exception {
        LiveRoomDetailView detail = TimedJson.parseBean(body, LiveRoomDetailView.class);
        // A body that parses to null is returned as null, and the purchase info is not touched.
        if (detail != null) {
            PurchaseLoader.arrange(detail.getLivePurchaseInfo());
        }
        return detail;
    }
}
