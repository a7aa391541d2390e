/*
 * Pauses and resumes exposure timing for the views held in this injector's ExposureRecords, driven
 * by lifecycle events. On resume, each record whose view is still valid has its track's prevTime
 * set to the current time. On pause, each valid view's track goes through startExposure, then its
 * tag is cleared and prevTime zeroed. On destroy, the observer is removed, both record lists are
 * emptied, and this injector's entries are dropped from the ExposureRegistry singleton.
 */
package com.quanoto.modules.track.exposure

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.quanoto.modules.R
import com.taobao.codetrack.sdk.util.ReportUtil
import java.lang.ref.SoftReference

class ExposureInjector : LifecycleObserver {
    val exposureRecords: ExposureRecords = ExposureRecords()
    /**
     * Held as a soft reference so the injector does not keep its owner alive; clearData reads it
     * to unregister this observer.
     */
    var lifecycleOwnerRef: SoftReference<LifecycleOwner>? = null
    var pendingExposure: ExposureScope? = null

    class AttachStateListener(private val injector: ExposureInjector, private val group: ViewGroup) : View.OnAttachStateChangeListener {

        override fun onViewDetachedFromWindow(view: View) {
            ExposureTracker.trackGroup(group, false)
        }

        override fun onViewAttachedToWindow(view: View) {
            // Attaching to a window reuses the resume path, so timing restarts for every valid
            // view.
            resumeAttach(injector)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResumeAttach() {
        val items = exposureRecords.items
        if (items.isEmpty()) {
            return
        }
        val size = items.size
        for (i in 0 until size) {
            val bean = items[i]
            if (ExposureUtil.isViewValid(bean.viewRef.get())) {
                val exposureTrack = bean.exposureTrack
                // elapsedRealtime is monotonic, so durations measured from prevTime are not
                // affected by wall-clock changes.
                exposureTrack.prevTime = SystemClock.elapsedRealtime()
            }
            // The paused flag is cleared even for records whose view is gone.
            bean.isPaused = false
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseDetach() {
        val items = exposureRecords.items
        if (items.isEmpty()) {
            return
        }
        val size = items.size
        for (i in 0 until size) {
            val bean = items[i]
            if (ExposureUtil.isViewValid(bean.viewRef.get())) {
                // Precondition: needsPrevTimeReset must only pass when bean.prevTime is set, since
                // the !! throws on null.
                if (ExposureUtil.needsPrevTimeReset(bean)) {
                    bean.exposureTrack.prevTime = bean.prevTime!!
                }
                bean.exposureTrack.startExposure(bean.viewRef.get()?.context)
                bean.viewRef.get()?.setTag(R.id.exposure_track_tag, null)
                // A zero prevTime marks the track as not timing until the next resume.
                bean.exposureTrack.prevTime = 0
            }
            bean.isPaused = true
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clearData() {
        val ownerRef = lifecycleOwnerRef
        if (ownerRef != null) {
            val owner = ownerRef.get()
            if (owner != null) {
                val lifecycle = owner.lifecycle
                lifecycle?.removeObserver(this)
            }
        }
        exposureRecords.items.clear()
        exposureRecords.pendingItems.clear()
        // Unregister this injector and the view entry of its group from the registry
        val iterator = ExposureRegistry.RegistryHolder.instance.injectors.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Only the entry that maps to this injector is handled, and the loop stops after the
            // first match.
            if (this != entry.value) {
                continue
            }
            val viewWeakReference = entry.key
            val group = viewWeakReference.get()
            // The group key is weak, so if the group has been collected, only the injector entry
            // is removed.
            if (group != null && !ExposureRegistry.RegistryHolder.instance.viewRefs.isEmpty()) {
                val iterator2 = ExposureRegistry.RegistryHolder.instance.viewRefs.entries.iterator()
                while (iterator2.hasNext()) {
                    if (group == iterator2.next().key.get()) {
                        iterator2.remove()
                        break
                    }
                }
            }
            // Entries are removed through the iterators so the maps are not changed while being
            // iterated.
            iterator.remove()
            break
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(1179512616)
        }

        /**
         * JvmStatic lets Java call this as a static method, and it gives the nested listener a way
         * to reach the private onResumeAttach.
         */
        @JvmStatic fun resumeAttach(injector: ExposureInjector) {
            injector.onResumeAttach()
        }
    }
}
