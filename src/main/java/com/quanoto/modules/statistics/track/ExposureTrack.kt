/*
 * Holds a list of exposure items plus track-level fields and, once enough time has passed, turns
 * each flagged item into an ExposureAction passed to TrackHelper. startExposure is the entry
 * point. It checks how long it has been since prevTime, then calls sendExposure, which walks
 * exContent and hands each item to sendItemExposure. That method builds and commits one action per
 * item and bumps the item's exNum. A non-empty track-level actionType or status overrides the
 * item's own value, and a chained repeatComp track is sent the same way right after this one.
 */
package com.quanoto.modules.statistics.track

import android.content.Context
import android.os.SystemClock

import com.quanoto.modules.track.ExposureAction

import com.quanoto.modules.track.TrackHelper
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.base.util.StringUtils
import app.log2.ErrorReporter

import java.io.Serializable

/**
 * prevTime is compared against SystemClock.elapsedRealtime(), so callers must set it from that
 * clock; 0 means timing has not started.
 */
data class ExposureTrack @JvmOverloads constructor(var prevTime: Long = 0L,
                         var achieveExposurePercent: Boolean = false,
                         var exTag: Int = 0,
                         var id:String? = null,
                         var status:String? = null,
                         var action:String? = null,
                         var actionType:String? = null,
                         var type:String? = null,
                         var exContent:List<ExposureItem>? = mutableListOf<ExposureItem>(),
                         var sourceType: String? = null,
                         var repeatComp: ExposureTrack? = null) : Serializable {
    /**
     * Leaves prevTime at 0, achieveExposurePercent false, exTag 0, and sourceType and repeatComp
     * null.
     */
    constructor(id: String? = null, status: String? = null, action: String? = null, actionType: String? = null, type: String? = null, items: List<ExposureItem>? = mutableListOf<ExposureItem>()) : this(0L, false, 0, id, status, action, actionType, type, items)

    companion object {
        const val serialVersionUID: Long = 6691870525008987526

        /** A track whose content is the given items, in the order given. */
        @JvmStatic
        fun buildExposureTrack(vararg items: ExposureItem): ExposureTrack = ExposureTrack(exContent = items.toList())

        // Only items with exposure set are sent. A Throwable from any send is reported and stops
        // the remaining items.
        fun sendExposure(context: Context?, track: ExposureTrack?) {
            if (track == null) return
            try {
                val list = track.exContent
                if (CollectionUtils.isEmpty(list)) {
                    return
                }
                val size = list!!.size
                for (i in 0..size - 1) {
                    if (list[i].exposure) {
                        sendItemExposure(context, track, list[i])
                    }
                }
            } catch (e: Throwable) {
                ErrorReporter.report(e)
            }
        }

        fun sendItemExposure(context: Context?, track: ExposureTrack?, item: ExposureItem?) {
            if (item == null || track == null) return
            val buildActionType: String?
            val buildStatus: String?
            if (StringUtils.isNotEmpty(track.actionType)) {
                buildActionType = track.actionType
            } else if (StringUtils.isNotEmpty(item.actionType)) {
                buildActionType = item.actionType
            } else {
                buildActionType = "exposure"
            }
            // Falls back to the item's status even when that is also empty.
            if (StringUtils.isNotEmpty(track.status)) buildStatus = track.status else buildStatus = item.status
            TrackHelper.trackAction(context, ExposureAction().startBuild()
                    .buildActionType(buildActionType)
                    .buildID(track.id)
                    .buildStatus(buildStatus)
                    .buildZone(item.Zone)
                    .buildLocation(item.Location)
                    .buildPosition(item.position)
                    .buildSplit(item.split.toString())
                    .buildStructure(item.Structure)
                    .buildTrackid(item.trackid)
                    .buildExNum("" + item.exNum.toString())
                    .buildNextId(item.nextId)
                    .buildNextType(item.nextType)
                    .buildNextUrl(item.nextUrl)
                    .buildContent(item.content)
                    .buildExTag("" + item.exTag.toString())
                    .buildResId(item.resId)
                    .buildScm(item.scm)
                    .buildReason(item.reason)
                    .buildCurrentPage(track.type)
                    .buildExtKeys(item.extraMap)
                    .commit())
            // The action carries exNum from before this increment, so each later send of the same
            // item reports one more.
            item.exNum++
        }
    }

    /**
     * Returns true only when prevTime is positive and at least 500 ms have elapsed. prevTime is
     * not reset here, so every later call sends again.
     */
    fun startExposure(context: Context?): Boolean {
        val currentTime = SystemClock.elapsedRealtime()
        if (prevTime > 0 && currentTime - prevTime >= 500) { //曝光满足500ms
            sendExposure(context, this)
            repeatComp?.let {
                sendExposure(context, repeatComp)
            }
            return true
        }
        return false
    }
}
