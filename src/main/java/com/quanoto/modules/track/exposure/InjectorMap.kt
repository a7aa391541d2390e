/*
 * Registers view groups with exposure injectors and optional views, holding groups and views
 * through weak references; callers go through the lazy shared instance.
 */
package com.quanoto.modules.track.exposure

import android.util.Log
import android.view.View
import android.view.ViewGroup

import com.taobao.codetrack.sdk.util.ReportUtil

import app.core.track.exposure.util.InjectorLookup

import java.lang.ref.WeakReference
import java.util.HashMap

class InjectorMap {
    val injectors = HashMap<WeakReference<ViewGroup>, ExposureInjector>()
    val views = HashMap<WeakReference<ViewGroup>, WeakReference<View>>()

    fun register(group: ViewGroup, injector: ExposureInjector, view: View?) {
        // When InjectorLookup returns non-null for the group, nothing is stored and only a warning
        // is logged.
        if (InjectorLookup.findInjector(group) != null) {
            // a view group may only be registered once
            Log.w(InjectorMap::class.java.simpleName, "viewGroup has been already registered, CAN NOT register again")
        } else {
            // Each put makes a new WeakReference key, compared by identity, so the two maps never
            // share key objects.
            injectors.put(WeakReference(group), injector)
            if (view != null) {
                views.put(WeakReference(group), WeakReference(view))
            }
        }


    }

    companion object {
        init {
            ReportUtil.addClassCallTime(470499227)
            ReportUtil.addClassCallTime(-1236228829)
        }

        /**
         * Built on first access; Kotlin's default lazy mode synchronizes creation.
         */
        val instance by lazy { InjectorMap() }
    }
}
