/*
 * Tracks how long views inside a scrolling container stay exposed, and ties that tracking to a
 * lifecycle owner. inject picks a strategy from the container's type and attaches it with the
 * shared exposureData. bindOwner registers this object as an observer, so ON_PAUSE, ON_RESUME and
 * ON_DESTROY reach onPauseDetach, onResumeAttach and clearData. On pause, each visible entry is
 * reported and its start time is reset; on resume, visible entries get a fresh start time. On
 * destroy, the observer is removed, the data is cleared, and this injector's entries are dropped
 * from the shared InjectorMap registries.
 */
package com.quanoto.modules.track.exposure;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import core.app.module.track.exposure.ExposureBO;
import core.app.module.track.exposure.ExposureChecker;
import core.app.module.track.exposure.ExposureData;
import core.app.module.track.exposure.ExposureManager;
import core.app.module.track.exposure.ExposureStrategy;
import core.app.module.track.exposure.ListViewStrategy;
import core.app.module.track.exposure.RecyclerViewStrategy;
import core.app.module.track.exposure.ScrollViewStrategy;
import core.app.module.track.exposure.ViewPagerStrategy;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ExposureInjector implements LifecycleObserver {
    /**
     * Passed to the strategy in inject, so the strategy and the pause and resume handlers work on
     * the same exposure list.
     */
    public final ExposureData exposureData = new ExposureData();
    /**
     * Replaced on every inject call; only the last attached strategy stays referenced here.
     */
    public ExposureStrategy strategy;
    /**
     * Set by bindOwner so clearData can unregister this observer, provided the owner can still be
     * reached through the soft reference.
     */
    public SoftReference<LifecycleOwner> ownerRef;

    static {
        ReportUtil.addClassCallTime(1179512616);
    }

    /**
     * The observer is removed only when the owner is still reachable. The scan over InjectorMap
     * stops at the first entry whose value is this injector, so any later duplicate entries stay
     * in the map.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private final void clearData() {
        Lifecycle lifecycle;
        SoftReference<LifecycleOwner> softReference = ownerRef;
        if (softReference != null) {
            LifecycleOwner owner = softReference.get();
            if (owner != null && (lifecycle = owner.getLifecycle()) != null) {
                lifecycle.removeObserver(this);
            }
        }
        exposureData.exposureBOList.clear();
        exposureData.exposedViews.clear();
        // An explicit iterator is used so the matching entry can be removed while the map is being
        // scanned.
        Iterator<Map.Entry<WeakReference<ViewGroup>, ExposureInjector>> iterator = InjectorMap.companion.getInstance().injectors.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<WeakReference<ViewGroup>, ExposureInjector> entry = iterator.next();
            if (this == entry.getValue()) {
                // If the weak key was already cleared, get returns null and removeGroup does
                // nothing, but the injectors entry is still removed on the next line.
                removeGroup(entry.getKey().get());
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Compares by identity and removes only the first views entry whose weakly held key is this
     * group. A null group or an empty map leaves the map unchanged.
     */
    public final void removeGroup(ViewGroup viewGroup) {
        if (viewGroup != null && (!InjectorMap.companion.getInstance().views.isEmpty())) {
            Iterator<Map.Entry<WeakReference<ViewGroup>, WeakReference<View>>> iterator = InjectorMap.companion.getInstance().views.entrySet().iterator();
            while (iterator.hasNext()) {
                if (viewGroup == iterator.next().getKey().get()) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    /**
     * The instanceof checks run in order, and ScrollView and HorizontalScrollView share one
     * strategy. Any other container type throws IllegalArgumentException before anything is
     * attached.
     */
    public final void inject(final ViewGroup viewGroup, final View view) {
        if (viewGroup instanceof RecyclerView) {
            strategy = new RecyclerViewStrategy();
        } else if (viewGroup instanceof ListView) {
            strategy = new ListViewStrategy();
        } else if (viewGroup instanceof ScrollView) {
            strategy = new ScrollViewStrategy();
        } else if (viewGroup instanceof HorizontalScrollView) {
            strategy = new ScrollViewStrategy();
        } else if (viewGroup instanceof ViewPager) {
            strategy = new ViewPagerStrategy();
        } else {
            throw new IllegalArgumentException(ExposureInjector.class.getSimpleName() + ":inject unknown ViewGroup");
        }
        ExposureStrategy currentStrategy = strategy;
        if (currentStrategy == null) {
            throw new NullPointerException();
        }
        currentStrategy.attach(viewGroup, exposureData);
        // The listener is registered only when view is non-null, although view itself is never
        // read. Each call adds another listener to the group.
        if (view != null) {
            viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Reattaching to a window restarts timing for visible entries, the same as a
                    // lifecycle resume.
                    onResumeAttach();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    ExposureManager.INSTANCE.setAttached(viewGroup, false);
                }
            });
        }
    }

    /**
     * owner must be non-null, because its lifecycle is read straight away; only a soft reference
     * to it is kept.
     */
    public final void bindOwner(LifecycleOwner owner) {
        ownerRef = new SoftReference<>(owner);
        owner.getLifecycle().addObserver(this);
    }

    /**
     * Every entry is marked paused, but only entries whose view is visible are reported. For
     * example, with three entries and one visible view, one startExposure call is made and all
     * three are marked paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPauseDetach() {
        ArrayList<ExposureBO> exposureList = this.exposureData.exposureBOList;
        if (!exposureList.isEmpty()) {
            int size = exposureList.size();
            for (int i = 0; i < size; i++) {
                ExposureBO exposure = exposureList.get(i);
                if (ExposureChecker.INSTANCE.isViewVisible(exposure.viewRef.get())) {
                    // When the checker counts the entry as exposed, its start time is copied into
                    // prevTime before the report.
                    if (ExposureChecker.INSTANCE.isExposed(exposure)) {
                        ExposureTrack exposureTrack = exposure.track;
                        Long startTime = exposure.getStartTime();
                        if (startTime != null) {
                            exposureTrack.setPrevTime(startTime);
                        } else {
                            throw new NullPointerException();
                        }
                    }
                    ExposureTrack exposureTrack2 = exposure.track;
                    View mView = exposure.viewRef.get();
                    // The context comes from the view, or is null if the view has been collected
                    // since the visibility check.
                    exposureTrack2.startExposure(mView != null ? mView.getContext() : null);
                    View mView2 = exposure.viewRef.get();
                    if (mView2 != null) {
                        mView2.setTag(2131298574, null);
                    }
                    // Resetting prevTime to 0 after the report means the next period needs a new
                    // start time from onResumeAttach.
                    exposure.track.setPrevTime(0L);
                }
                exposure.paused = true;
            }
        }
    }

    /**
     * Uses elapsedRealtime, which is monotonic and unaffected by changes to the wall clock. Only
     * visible entries get a new start time, but all entries are unpaused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResumeAttach() {
        ArrayList<ExposureBO> exposureList = this.exposureData.exposureBOList;
        if (!exposureList.isEmpty()) {
            int size = exposureList.size();
            for (int i = 0; i < size; i++) {
                ExposureBO exposure = exposureList.get(i);
                if (ExposureChecker.INSTANCE.isViewVisible(exposure.viewRef.get())) {
                    exposure.track.setPrevTime(SystemClock.elapsedRealtime());
                }
                exposure.paused = false;
            }
        }
    }
}
