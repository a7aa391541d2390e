/*
 * Adapts the network engine's callback for a live room's detail onto the page's RequestCallback2:
 * a success passes the parsed detail straight through, and a failure passes on only its code and
 * message.
 */
package com.quanoto.modules.netlive.manager;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.netlive.model.live.LiveRoomDetailView;

/** Hands a live room's detail (or the failure) on to the page. */
public class RoomDetailCallback implements QuanotoRequestEngine.NetCallback<LiveRoomDetailView> {
    final LiveManager manager;
    final RequestCallbacks.RequestCallback2 callback;

    public RoomDetailCallback(LiveManager manager, RequestCallbacks.RequestCallback2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(LiveRoomDetailView data) {
        callback.onSuccess(data);
    }

    @Override
    public void onFailure(int code, String message, Object extra) {
        // The engine's extra object is dropped here; the page gets only the code and the message.
        callback.onFail(code, message);
    }
}
