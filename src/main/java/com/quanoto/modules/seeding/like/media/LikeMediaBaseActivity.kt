/*
 * Base activity that keeps a numeric lifecycle state, pushes itself onto ActivityStack in onCreate
 * and pops itself in onDestroy and in the real finish. It sends a page enter or leave tracking
 * event on each resume and pause, and defers finish by a configured delay. Subclasses override the
 * statistic page methods to change the tracked page name.
 */
package com.quanoto.modules.seeding.like.media

import task.DelayedTask
import lifecycle.LifecycleContext
import android.os.Bundle
import android.text.TextUtils
import app.log2.ErrorReporter
import app.util.ActivityStack
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.config.TrackConfigManager
import com.quanoto.modules.track.ut.UTCustomAction
import com.taobao.taopai.business.common.BaseActivity
import fragment.TrackablePage
import java.util.HashMap
import task.TaskExecutor

open class LikeMediaBaseActivity : BaseActivity(), TrackablePage, LifecycleContext {
    /**
     * Set to 1 on create, 2 on start, 4 on resume, 5 on pause and 7 on destroy; no other values
     * are assigned here.
     */
    var mLifeCycleState: Int = 0

    private fun addExtraDot(pageEnter: Boolean) {
        if (!shouldFlowTrack()) {
            return
        }
        try {
            val params = HashMap<String, String>().apply {
                put("pageEnter", "" + pageEnter)
                put("pageName", "" + statisticPageType)
            }
            val builder = UTCustomAction()
            TrackHelper.trackAction(this, builder.startBuild().buildUTBlock("self_page").buildUTKeys(params).commit())
        } catch (e: Exception) {
            ErrorReporter.upload(e)
        }
    }

    private fun realFinish() {
        // The pop happens right before super.finish, so with a delay the activity stays on the
        // stack until the task runs.
        ActivityStack.pop(this)
        super.finish()
    }

    // Delays the real finish by the configured time, at most 500 ms
    override fun finish() {
        val delay = TrackConfigManager.getInstance().getFinishDelay(this)
        if (delay <= 0) {
            realFinish()
        } else {
            // Example: a configured delay of 800 ms waits 500 ms, 200 ms waits 200 ms, and 0 or
            // less finishes at once.
            val df = if (delay > 500L) 500L else delay
            TaskExecutor.getInstance().postDelayed(DelayedTask(Runnable { realFinish() }, this), df)
        }
    }

    override fun getSpmbPageID(): String {
        val pageType = statisticPageType
        // A non-empty page type is lowercased, so LikeMediaActivity's "like_media_album" gives
        // "page_kla_like_media_album"; only an empty type gives "LikeMediaBase".
        return if (TextUtils.isEmpty(pageType)) {
            "LikeMediaBase"
        } else {
            "page_kla_${pageType.lowercase()}"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLifeCycleState = 1
        ActivityStack.push(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mLifeCycleState = 7
        ActivityStack.pop(this)
    }

    override fun onPause() {
        super.onPause()
        mLifeCycleState = 5
        addExtraDot(false)
    }

    override fun onResume() {
        super.onResume()
        mLifeCycleState = 4
        addExtraDot(true)
    }

    override fun onStart() {
        super.onStart()
        mLifeCycleState = 2
    }

    open fun activityIsAlive(): Boolean {
        return ActivityStack.isActivityAlive(this)
    }

    override fun getStatisticExtraMap(): MutableMap<String, String>? {
        return null
    }

    override fun getStatisticPageID(): String {
        return ""
    }

    override fun getStatisticPageType(): String {
        return javaClass.name
    }

    override fun getUTDotPageType(): Int {
        return 0
    }

    override fun isAlive(): Boolean {
        return activityIsAlive()
    }

    override fun shouldFlowTrack(): Boolean {
        return true
    }
}
