/*
 * Handles "klUserTrack" events by building a TrackInfo from the event's "utSpm" and "utScm". It
 * then sends a click record for the view that the event's extra data holds under "triggerView".
 */
package subscriber;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

import com.quanoto.modules.pelrito.model.TrackInfo;

import app.track.util.TrackUtils;

/**
 * Sends the click tracking of the event's "utSpm" / "utScm" for the view that was tapped.
 */
public final class UserTrackSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klUserTrack";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        if (data == null) {
            return;
        }
        String utSpm = data.getString("utSpm");
        // Without utSpm nothing is tracked; utScm may be null.
        if (TextUtils.isEmpty(utSpm)) {
            return;
        }
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setUtSpm(utSpm);
        trackInfo.setUtScm(data.getString("utScm"));
        Object view = getExtraData("triggerView");
        // The record is sent only when the extra is a View; otherwise the built TrackInfo is
        // discarded.
        if (view instanceof View) {
            TrackUtils.trackClick((View) view, trackInfo);
        }
    }
}
