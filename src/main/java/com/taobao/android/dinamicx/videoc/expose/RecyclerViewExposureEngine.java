/*
 * Ties the running of RecyclerView exposure zones to whether the RecyclerView is attached to a
 * window. start records zone keys in mRunningZoneKey and either runs them through mZoneRunner at
 * once or leaves them for the attach listener. stop drops keys and unregisters the listener once
 * none remain. A detach only stops zones, so a reattach resumes the same keys. The nested Builder
 * wires a RecyclerViewZone builder with the scroll-expose callback and an exposure center.
 */
package com.taobao.android.dinamicx.videoc.expose;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.videoc.expose.core.AbstractExposure;
import com.taobao.android.dinamicx.videoc.expose.core.AbstractExposureEngine;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureCenter;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureEngine;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureZone;
import com.taobao.android.dinamicx.videoc.expose.core.IExposureZoneRunner;
import com.taobao.android.dinamicx.videoc.expose.impl.DefaultExposureCenter;
import com.taobao.android.dinamicx.videoc.expose.impl.RecyclerViewZone;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RecyclerViewExposureEngine<ExposeKey, ExposeData> extends AbstractExposureEngine<ExposeKey, ExposeData> {

    /**
     * Keys of zones started and not yet stopped; being a set, starting one key twice records it
     * once.
     */
    private final Set<String> mRunningZoneKey = new HashSet<>();
    private final RecyclerView mRecyclerView;
    /**
     * Non-null exactly while registered on mRecyclerView; start registers it and stop clears it.
     */
    private RVAttachStateChangeListener mRvAttachStateChangeListener;

    public RecyclerViewExposureEngine(RecyclerView rv,
                               IExposureZoneRunner<ExposeKey, ExposeData> builder) {
        super(builder);
        mRecyclerView = rv;
    }

    @Override
    public void start() {
        start(null);
    }

    @Override
    public void stop() {
        stop(null);
    }

    @Override
    public void start(String zoneKey) {
        if (zoneKey == null) {
            // A null key means every zone the runner holds, so each of their keys is recorded for
            // replay on reattach.
            final Collection<IExposureZone<ExposeKey, ExposeData>> zones = mZoneRunner.zones();
            Iterator<IExposureZone<ExposeKey, ExposeData>> i = zones.iterator();
            while (i.hasNext()) {
                IExposureZone<ExposeKey, ExposeData> zone = i.next();
                mRunningZoneKey.add(zone.key());
            }
        } else {
            mRunningZoneKey.add(zoneKey);
        }
        // When no listener is registered, it is registered and the zones run now only if the view
        // is already attached; otherwise they run from onViewAttachedToWindow. Later starts run the zones directly.
        boolean runNow = true;
        if (mRvAttachStateChangeListener == null) {
            mRvAttachStateChangeListener = new RVAttachStateChangeListener();
            mRecyclerView.addOnAttachStateChangeListener(mRvAttachStateChangeListener);
            // Example: start("a") before attach adds "a" and registers the listener without
            // running it, and the later attach runs "a"; a following start("b") while attached
            // runs "b" at once.
            runNow = ViewCompat.isAttachedToWindow(mRecyclerView);
        }
        if (runNow) {
            if (zoneKey == null) {
                mZoneRunner.runZone();
            } else {
                mZoneRunner.runZone(zoneKey);
            }
        }
    }

    @Override
    public void stop(String zoneKey) {
        // The base class stop runs before the key bookkeeping here is updated.
        super.stop(zoneKey);
        if (zoneKey == null) {
            mRunningZoneKey.clear();
        } else {
            // Example: with "a" and "b" running, stop("a") leaves "b" and keeps the listener, and
            // stop("b") then empties the set.
            mRunningZoneKey.remove(zoneKey);
        }
        // The listener is removed once no key remains. The field is cleared, so a later start
        // registers it again.
        if (mRvAttachStateChangeListener != null && mRunningZoneKey.isEmpty()) {
            mRecyclerView.removeOnAttachStateChangeListener(mRvAttachStateChangeListener);
            mRvAttachStateChangeListener = null;
        }
    }

    /**
     * Pairs a RecyclerViewZone builder with an exposure center and keeps the RecyclerView for the
     * engine it builds.
     */
    public static class Builder<ExposeKey, ExposeData>
            extends AbstractExposureEngine.Builder<ExposeKey, ExposeData, AbstractExposure.ExposureTask<ExposeData>> {

        private final RecyclerView mRecyclerView;

        public Builder(RecyclerView rv, RecyclerViewZone.OnRecyclerViewExposeCallback<ExposeKey, ExposeData> mRecyclerViewExposeCallback) {
            // A fresh DefaultExposureCenter is used when no center is given.
            this(rv, mRecyclerViewExposeCallback, new DefaultExposureCenter<ExposeKey, ExposeData>());
        }

        public Builder(RecyclerView rv, RecyclerViewZone.OnRecyclerViewExposeCallback<ExposeKey, ExposeData> mRecyclerViewExposeCallback,
                       IExposureCenter<ExposeKey, ExposeData, AbstractExposure.ExposureTask<ExposeData>> center) {
            super(new RecyclerViewZone.Builder(rv)
                            .setOnScrollExpose(mRecyclerViewExposeCallback),
                    center);
            mRecyclerView = rv;
        }

        @Override
        public IExposureEngine<ExposeKey, ExposeData> onBuildEngine(IExposureZoneRunner<ExposeKey, ExposeData> zone,
                                                                       Collection<IExposureZone<ExposeKey, ExposeData>> zones) {
            // The engine wraps the zone runner and the RecyclerView passed to this builder.
            return new RecyclerViewExposureEngine<>(mRecyclerView, zone);
        }
    }

    /**
     * Runs the running zones when the RecyclerView is attached and stops them when it is detached.
     */
    public class RVAttachStateChangeListener implements View.OnAttachStateChangeListener {

        /**
         * Private, so only this engine creates it; as an inner class it reads the engine's running
         * keys and zone runner.
         */
        private RVAttachStateChangeListener() {
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            Iterator<String> it = mRunningZoneKey.iterator();
            while (it.hasNext()) {
                // Each recorded key is run separately, so zones stopped by key before the detach
                // are not restarted.
                mZoneRunner.runZone(it.next());
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Zones stop but mRunningZoneKey is kept, so the next attach runs the same zones
            // again.
            mZoneRunner.stopZone();
        }
    }
}
