/*
 * Sends one monitoring event for each of four loading-lifecycle callbacks, all under the
 * "LoadingTrack" category and told apart by zone: attach, bind, start and stop map to "Loading",
 * "CurrentLimiting", "ReloadClick" and "NetError". Only the stop event adds a status, and that
 * status comes from the connectivity check at the moment stop runs.
 */
package com.quanoto.modules.net;

import android.content.Context;

import app.util.NetworkUtils2;

import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.bradelor.loading.ContextLifecycle;

public class LoadingTrackListener implements ContextLifecycle {

    @Override
    public void attach(Context host) {
        TrackHelper.trackAction(host, new MonitorAction()
                .startBuild()
                .buildCategory("LoadingTrack")
                .buildZone("Loading")
                .commit());
    }

    @Override
    public void bind(Context host) {
        TrackHelper.trackAction(host, new MonitorAction()
                .startBuild()
                .buildCategory("LoadingTrack")
                .buildZone("CurrentLimiting")
                .commit());
    }

    @Override
    public void start(Context host) {
        TrackHelper.trackAction(host, new MonitorAction()
                .startBuild()
                .buildCategory("LoadingTrack")
                .buildZone("ReloadClick")
                .commit());
    }

    @Override
    public void stop(Context host) {
        TrackHelper.trackAction(host, new MonitorAction()
                .startBuild()
                .buildCategory("LoadingTrack")
                .buildZone("NetError")
                .buildStatus(NetworkUtils2.isConnected() ? "connected" : "disconnect")
                .commit());
    }
}
