/*
 * Handles taps in a location-picker list and chooses a view holder for each row layout. The
 * constructor reads a statistic id and an HTTP-mode flag from the bundle, and init fills holderMap
 * with layout-to-holder pairs. onItemClick drops repeat taps, then routes each one: a GPS row with
 * no target asks for a location fix, and a row with view type 0 and no target sends an empty
 * result. A VideoLocationVo target is either sent back at once or opened on a location page whose
 * returned pick is saved to history and forwarded. onDestroyView passes teardown on to the GPS
 * model.
 */
package com.quanoto.modules.seeding.location.decorator

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.View

import com.quanoto.modules.brick.adapter.BaseItem
import com.quanoto.modules.seeding.location.model.KLLocationGPSModel
import com.quanoto.modules.seeding.location.model.viewholder.KLLocationGPSHolder
import com.quanoto.modules.seeding.video.model.VideoLocationVo
import com.quanoto.modules.seeding.videomusic.basic.KLViewData
import com.quanoto.modules.seeding.videomusic.model.holder.KLVideoMusicSelectHolder
import com.quanoto.modules.seeding.videomusic.model.holder.KLVideoMusicSimpleHolder
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.taobao.codetrack.sdk.util.ReportUtil

import com.quanoto.core.app.ActivityResultCallback
import app.shared.modules.seeding.SeedingLauncher
import app.shared.modules.seeding.history.store.LocationHistoryStore
import app.shared.modules.seeding.history.store.LocationModelProvider
import app.shared.modules.seeding.location.decorator.BaseAdapterDecorator
import app.core.module.seeding.location.result.sender.LocationResultSender
import com.quanoto.modules.track.TrackHelper

import kotlin.math.abs

class KLLocationAdapterDecorator(bundle: Bundle) : BaseAdapterDecorator(bundle), LocationModelProvider {
    /**
     * Built on first access with getContext(), so that context must be ready by then.
     */
    private val gpsModel by lazy { KLLocationGPSModel(getContext()) }
    private var lastClickTime: Long = 0L
    val statisticId = bundle.getString("str_statistic_id", "")
    /**
     * True when int_http equals 8196, and also when the key is missing, because 8196 is the
     * default.
     */
    var httpMode = bundle.getInt("int_http", 8196) == 8196

    companion object {
        init {
            ReportUtil.addClassCallTime(1794754907)
            ReportUtil.addClassCallTime(-1601244774)
        }
    }

    override fun getModel(): KLLocationGPSModel {
        return gpsModel
    }

    init {
        holderMap.put(com.quanoto.R.layout.seeding_location_search_item, KLVideoMusicSimpleHolder::class.java)
        holderMap.put(com.quanoto.R.layout.ado, KLVideoMusicSimpleHolder::class.java)
        holderMap.put(com.quanoto.R.layout.seeding_location_history_item, KLVideoMusicSelectHolder::class.java) //历史
        holderMap.put(com.quanoto.R.layout.seeding_location_gps_item, KLLocationGPSHolder::class.java) //定位
    }

    override fun onItemClick(position: Int, header: View?, viewType: Int, data: BaseItem?) {
        // The base handler runs before the debounce check, so it still sees taps that are dropped
        // below.
        super.onItemClick(position, header, viewType, data)

        // 防止快速点击
        val currentTime = SystemClock.elapsedRealtime()
        // A tap is dropped if it comes within 1000 ms of the last accepted one, and a dropped tap
        // does not reset the clock. For example, with taps at 5000, 5600 and 6100, the tap at 5600
        // is dropped and the tap at 6100 is accepted.
        if (abs(currentTime - lastClickTime) < 1000) return
        lastClickTime = currentTime

        if (data is KLViewData) {
            val itemData = data.target
            val dataItemType = data.itemType
            when {
                // This is checked before the view-type-0 case, so a GPS row without a target
                // always asks for a location.
                dataItemType == com.quanoto.R.layout.seeding_location_gps_item && itemData == null -> {
                    gpsModel.requestLocation()
                }
                // An Intent with no extras reports that no location was chosen.
                viewType == 0 && itemData == null -> { //取消定位
                    LocationResultSender.send(getContext(), Intent())
                    TrackHelper.trackAction(getContext(), ClickAction()
                            .startBuild()
                            .buildZone("不显示位置")
                            .commit())
                }
                itemData is VideoLocationVo -> {

                    // Only history rows in HTTP mode skip the location page; with HTTP mode off,
                    // history rows open the page too.
                    if (httpMode && dataItemType == com.quanoto.R.layout.seeding_location_history_item) {
                        val intent = Intent()
                        intent.putExtra("serial_obj", itemData)
                        LocationResultSender.send(getContext(), intent)
                        TrackHelper.trackAction(getContext(), ClickAction()
                                .startBuild()
                                .buildZone("历史")
                                .commit())
                    } else {
                        val zone = if (dataItemType == com.quanoto.R.layout.seeding_location_gps_item) "定位" else "热门"
                        // A null scm is tracked as an empty string.
                        val scmPage = data.scm ?: ""
                        val action = SkipAction()
                                .startBuild()
                                .buildID(statisticId)
                                .buildZone(zone)
                                .buildScm(scmPage)
                                .buildPosition(data.position.toString())
                                .commit()
                        SeedingLauncher.launchLocationPage(getContext(), itemData, action, object : ActivityResultCallback {
                            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                // This data is the callback's result Intent and shadows the outer
                                // item. The request and result codes are ignored; only the
                                // presence of serial_obj decides the outcome.
                                val videoLocationVo = data?.getSerializableExtra("serial_obj") as VideoLocationVo?
                                if (videoLocationVo != null) {
                                    // The pick is stored in history before it is sent, and nothing
                                    // happens if no location came back.
                                    LocationHistoryStore.addHistory(videoLocationVo)
                                    LocationResultSender.send(getContext(), data)
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Accessing gpsModel here builds it through lazy if it was never used before.
        gpsModel.onDestroyView()
    }
}
