/*
 * Binds a strategy-flow card made of a header and up to three goods, and wires click and exposure
 * tracking for each of those four areas. bindVM pushes the model into the widget, rebuilds
 * exposItemList, looks up the four views once, then gives each view a click listener and exposure
 * bindings from the matching model entry. Index i in goodView lines up with index i in
 * exposItemList: 0 is the model itself and 1..3 are goodsList entries 0..2. Taps come back through
 * StrategyClickListener into onClick, which sends click events and then opens the model's link.
 * bindExposureTrack reports all four items as one track.
 */
package com.quanoto.modules.personalcenter.viewholder.strategyflow

import android.view.View

import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.personalcenter.model.PCStrategyFlowModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.ut.UTClickAction
import com.taobao.codetrack.sdk.util.ReportUtil

import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.SpmUtils
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.core.center.router.RouterBuilder
import app.util2.MapUtils

@ItemBinding(model = PCStrategyFlowModel::class, view = PCStrategyFlowWidget::class)
class PCStrategyFlowHolder(view: View?) : BaseViewHolder<PCStrategyFlowModel>(view) {
    /**
     * Header view followed by the three goods views, in the same order as exposItemList.
     */
    var goodView: MutableList<View> = ArrayList(4)
    var data: PCStrategyFlowModel? = null
    /**
     * The actionType given to every exposure track and exposure item built here.
     */
    val ACTION_TYPE_EXPOS = "曝光"

    companion object {
        // Reports class loading to the code-tracking SDK
        init {
            ReportUtil.addClassCallTime(163001075)
            ReportUtil.addClassCallTime(-934042020)
        }
    }

    override fun bindVM(data: PCStrategyFlowModel?, position: Int, adapter: AdapterContext?) {
        (itemView as? PCStrategyFlowWidget)?.setData(data)
        this.data = data
        // Cleared before refilling because generateExposItemList only appends; without it a
        // recycled holder would keep items from the previous model at indices 0..3.
        exposItemList.clear()
        generateExposItemList(data)
        // Views are looked up only on the first bind; a recycled holder keeps the same itemView,
        // so the list stays at four entries.
        if (goodView.size == 0) {
            goodView.add(itemView.findViewById(R.id.pc_strategry_flow_header))
            goodView.add(itemView.findViewById(R.id.pc_strategry_flow_first_goods))
            goodView.add(itemView.findViewById(R.id.pc_strategry_flow_second_goods))
            goodView.add(itemView.findViewById(R.id.pc_strategry_flow_third_goods))
        }
        // Missing entries fall back to empty strings, so a model with one goods item still gets
        // listeners and bindings on all four views, the last two with empty scm and spm.
        goodView.forEachIndexed { index, view ->
            var scm = ""
            var utSpm = ""
            var utScm = ""
            // Index 0 is the header, 1..3 map to the first three goods
            when (index) {
                0 -> {
                    scm = data?.scm ?: ""
                    utSpm = data?.trackInfo?.utSpm ?: ""
                    utScm = data?.trackInfo?.utScm ?: ""
                }

                1 -> {
                    scm = data?.goodsList?.getOrNull(0)?.scm ?: ""
                    utSpm = data?.goodsList?.getOrNull(0)?.trackInfo?.utSpm ?: ""
                    utScm = data?.goodsList?.getOrNull(0)?.trackInfo?.utScm ?: ""
                }

                2 -> {
                    scm = data?.goodsList?.getOrNull(1)?.scm ?: ""
                    utSpm = data?.goodsList?.getOrNull(1)?.trackInfo?.utSpm ?: ""
                    utScm = data?.goodsList?.getOrNull(1)?.trackInfo?.utScm ?: ""
                }

                3 -> {
                    scm = data?.goodsList?.getOrNull(2)?.scm ?: ""
                    utSpm = data?.goodsList?.getOrNull(2)?.trackInfo?.utSpm ?: ""
                    utScm = data?.goodsList?.getOrNull(2)?.trackInfo?.utScm ?: ""
                }
            }
            // Replaces any listener from an earlier bind; the spm and scm values are this view's
            // own, while the link and strategyId come from the whole model.
            view.setOnClickListener(StrategyClickListener(utSpm, scm, utScm, this@PCStrategyFlowHolder, data, adapter))
            ExposureTracker.bindExposure(goodView[index], getSingleExposureTrack(index))
            // Block and position are split from this view's utSpm; an empty utSpm gives both from
            // an empty string, and a null strategyId is sent as an empty string.
            TrackUtils.bindBlockExposure(goodView[index], SpmUtils.getSpmBlock(utSpm), SpmUtils.getSpmPosition(utSpm), utScm, MapUtils.of("strategyId", data?.strategyId?.toString() ?: ""))
        }
    }

    /**
     * Returns a track holding only the item at index, which has to be 0..3 because each
     * generateExposItemList call adds exactly four items.
     */
    private fun getSingleExposureTrack(index: Int): ExposureTrack {
        val exposureTrack = ExposureTrack()
        exposureTrack.actionType = ACTION_TYPE_EXPOS
        if (exposItemList.size == 0) {
            generateExposItemList(t)
        }
        exposureTrack.exContent = listOf(exposItemList[index])
        return exposureTrack
    }

    /**
     * Sends two click events for one tap: one with zone, position and scm split from clickUrl, one
     * carrying clickUrl and utScm whole; a null clickUrl or strategyId becomes an empty string.
     */
    private fun clickDot(clickUrl: String?, scm: String?, utScm: String?, strategyId: Int?) {
        val context = context
        TrackUtils.send(context, ClickAction().startBuild().buildZone(SpmUtils.getSpmBlock(clickUrl ?: ""))
                .buildPosition(SpmUtils.getSpmPosition(clickUrl ?: "")).buildScm(scm)
                .buildExtKey("strategyId", strategyId?.toString() ?: "").commit())
        TrackUtils.send(context, UTClickAction().startBuild().buildUTSpm(clickUrl).buildUTScm(utScm)
                .buildUTKey("strategyId", strategyId?.toString() ?: "").commit())
    }

    fun onClick(pageUrl: String?, adapter: AdapterContext?, clickUrl: String?, scm: String?, utScm: String?, strategyId: Int?) {
        // Without an adapter or item listener nothing happens: no click is tracked and no page
        // opens.
        val baseDotBuilder = adapter?.itemListener ?: return
        clickDot(clickUrl, scm, utScm, strategyId)
        val routeRequest = RouterBuilder.from(context).url(pageUrl)
        // The skip action travels with the route as an extra under a fixed key, carrying the same
        // zone, position, scm and strategyId as the click events plus the listener's statistic
        // page ID.
        routeRequest.putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildActionType("页面跳转").buildZone(SpmUtils.getSpmBlock(clickUrl ?: "")).buildPosition(SpmUtils.getSpmPosition(clickUrl ?: "")).buildScm(scm)
                .buildExtKey("strategyId", strategyId?.toString() ?: "").buildUTSpm(clickUrl).buildUTScm(utScm).buildUTKey("strategyId", strategyId?.toString() ?: "").buildID(baseDotBuilder.statisticPageID)
                .commit())
        routeRequest.start()
    }

    /**
     * A null track is replaced by a new one; with null data that track is returned with no action,
     * type or items set.
     */
    override fun bindExposureTrack(data: PCStrategyFlowModel?, position: Int, track: ExposureTrack?): ExposureTrack {
        var exposureTrack = track
        if (exposureTrack == null) {
            exposureTrack = ExposureTrack()
        }
        if (data == null) {
            return exposureTrack!!
        }
        exposureTrack!!.action = "exposure"
        exposureTrack!!.actionType = ACTION_TYPE_EXPOS
        // The type comes from the model-level utSpm, not from any goods entry.
        exposureTrack!!.type = SpmUtils.getSpmBlock(data.trackInfo?.utSpm ?: "")
        // The list is rebuilt by each bindVM. Later calls reuse the four existing items.
        if (exposItemList.size == 0) {
            generateExposItemList(data)
        }
        // All four items go into one track here, unlike the single-item tracks bound per view in
        // bindVM.
        exposureTrack.exContent = exposItemList
        return exposureTrack
    }


    /**
     * Four items in goodView order, rebuilt by bindVM and filled by the two track methods when
     * empty.
     */
    var exposItemList: MutableList<ExposureItem> = ArrayList(4)
    /**
     * Appends without clearing, so callers clear first or check for emptiness; a second call would
     * leave eight items, and indices 0..3 would still point at the first set.
     */
    private fun generateExposItemList(data: PCStrategyFlowModel?) {
        exposItemList.add(ExposureItem().apply {
            actionType = ACTION_TYPE_EXPOS
            scm = data?.scm ?: ""
            Zone = SpmUtils.getSpmBlock(data?.trackInfo?.utSpm ?: "")
            position = SpmUtils.getSpmPosition(data?.trackInfo?.utSpm ?: "")
            extraMap = MapUtils.of("strategyId", data?.strategyId?.toString() ?: "")
        })
        exposItemList.add(ExposureItem().apply {
            actionType = ACTION_TYPE_EXPOS
            // Unlike the header item, a missing goods entry leaves scm null rather than empty;
            // with a one-item goodsList, items 2 and 3 get a null scm and block and position taken
            // from an empty string.
            scm = data?.goodsList?.getOrNull(0)?.scm
            Zone = SpmUtils.getSpmBlock(data?.goodsList?.getOrNull(0)?.trackInfo?.utSpm ?: "")
            position = SpmUtils.getSpmPosition(data?.goodsList?.getOrNull(0)?.trackInfo?.utSpm ?: "")
            extraMap = MapUtils.of("strategyId", data?.strategyId?.toString() ?: "")
        })
        exposItemList.add(ExposureItem().apply {
            actionType = ACTION_TYPE_EXPOS
            scm = data?.goodsList?.getOrNull(1)?.scm
            Zone = SpmUtils.getSpmBlock(data?.goodsList?.getOrNull(1)?.trackInfo?.utSpm ?: "")
            position = SpmUtils.getSpmPosition(data?.goodsList?.getOrNull(1)?.trackInfo?.utSpm ?: "")
            extraMap = MapUtils.of("strategyId", data?.strategyId?.toString() ?: "")
        })
        exposItemList.add(ExposureItem().apply {
            actionType = ACTION_TYPE_EXPOS
            scm = data?.goodsList?.getOrNull(2)?.scm
            Zone = SpmUtils.getSpmBlock(data?.goodsList?.getOrNull(2)?.trackInfo?.utSpm ?: "")
            position = SpmUtils.getSpmPosition(data?.goodsList?.getOrNull(2)?.trackInfo?.utSpm ?: "")
            extraMap = MapUtils.of("strategyId", data?.strategyId?.toString() ?: "")
        })

    }
}
