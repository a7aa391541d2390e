/*
 * Binds a personal-center strategy-flow card made of one header view and three goods views, giving
 * each view click navigation and its own exposure tracking. On each bind the model goes to the
 * widget and the four exposure items are rebuilt, while the four child views are looked up once
 * and reused. Index 0 takes its tracking values from the model itself, and indexes 1 to 3 from the
 * first three goodsList entries.
 */
package com.quanoto.modules.personalcenter.holderb.strategyflow

import android.view.View
import com.quanoto.core.center.router.Router
import com.quanoto.res.R
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.personalcenter.model.PCStrategyFlowModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.TrackHelper2
import com.quanoto.modules.track.TrackUtil
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.modules.track.ut.UTClickAction
import java.io.Serializable

@ItemBinding(model = PCStrategyFlowModel::class, view = PCStrategyFlowWidget::class)
class PCStrategyFlowHolder(view: View) : BaseViewHolder<PCStrategyFlowModel>(view) {
    var data: PCStrategyFlowModel? = null
    /**
     * Holds the header and three goods views and is filled on the first bind only. Its order must
     * match exposItemList, because the same index selects both.
     */
    var goodView: MutableList<View> = ArrayList(4)
    val ACTION_TYPE_EXPOS = "\u66dd\u5149"
    var exposItemList: MutableList<ExposureItem> = ArrayList(4)

    override fun bindVM(model: PCStrategyFlowModel?, position: Int, adapterContext: AdapterContext?) {
        val widget = itemView as? PCStrategyFlowWidget
        widget?.setData(model)
        this.data = model
        // Cleared before regeneration so each bind leaves exactly four items, indexed 0 to 3 like
        // goodView. Without the clear, the list would grow by four on every bind and the indexed
        // lookups would return the previous model's items.
        exposItemList.clear()
        generateExposItemList(model)
        // Header first, then the three goods, in the order used by the exposure items
        if (this.goodView.size == 0) {
            this.goodView.add(this.itemView.findViewById(R.id.pc_strategry_flow_header))
            this.goodView.add(this.itemView.findViewById(R.id.pc_strategry_flow_first_goods))
            this.goodView.add(this.itemView.findViewById(R.id.pc_strategry_flow_second_goods))
            this.goodView.add(this.itemView.findViewById(R.id.pc_strategry_flow_third_goods))
        }
        this.goodView.forEachIndexed { index, goodView ->
            var scm = ""
            var utSpm = ""
            var utScm = ""
            // Missing goods fall back to empty strings. With a two-entry goodsList, index 3 reads
            // getOrNull(2) == null, so scm, utSpm and utScm all stay empty.
            when (index) {
                0 -> {
                    scm = model?.scm ?: ""
                    utSpm = model?.trackInfo?.utSpm ?: ""
                    utScm = model?.trackInfo?.utScm ?: ""
                }
                1 -> {
                    scm = model?.goodsList?.getOrNull(0)?.scm ?: ""
                    utSpm = model?.goodsList?.getOrNull(0)?.trackInfo?.utSpm ?: ""
                    utScm = model?.goodsList?.getOrNull(0)?.trackInfo?.utScm ?: ""
                }
                2 -> {
                    scm = model?.goodsList?.getOrNull(1)?.scm ?: ""
                    utSpm = model?.goodsList?.getOrNull(1)?.trackInfo?.utSpm ?: ""
                    utScm = model?.goodsList?.getOrNull(1)?.trackInfo?.utScm ?: ""
                }
                3 -> {
                    scm = model?.goodsList?.getOrNull(2)?.scm ?: ""
                    utSpm = model?.goodsList?.getOrNull(2)?.trackInfo?.utSpm ?: ""
                    utScm = model?.goodsList?.getOrNull(2)?.trackInfo?.utScm ?: ""
                }
                else -> {
                }
            }
            // Every view navigates to the model's linkUrl; only the tracking values captured for
            // its index differ. This replaces the listener set on an earlier bind.
            goodView.setOnClickListener { v ->
                ClickTracker.trackClick(v)
                onClick(model?.linkUrl, adapterContext, utSpm, scm, utScm)
            }
            // Relies on exposItemList having been rebuilt above, so the index picks the item that
            // matches this view.
            ExposureTracker.bindExposure(this.goodView[index], getSingleExposureTrack(index))
            TrackHelper2.bindUtTrack(this.goodView[index], utSpm, utScm)
        }
    }

    /**
     * Nothing happens when the adapter supplies no dot context: no click events are sent and no
     * route starts. Otherwise the click is tracked first, then the route carries a SkipAction
     * built from the same values plus the page ID.
     */
    private fun onClick(url: String?, adapterContext: AdapterContext?, utSpm: String, scm: String, utScm: String) {
        val statisticContext = adapterContext?.getDotContext()
        if (statisticContext != null) {
            clickDot(utSpm, scm, utScm)
            Router.with(context).url(url)
                .putExtra("com_quanoto_modules_track_skip_action",
                    SkipAction().startBuild().buildActionType("页面跳转")
                        .buildZone(TrackUtil.getZone(utSpm)).buildPosition(TrackUtil.getPosition(utSpm))
                        .buildScm(scm).buildUTSpm(utSpm).buildUTScm(utScm)
                        .buildID(statisticContext.statisticPageID).commit() as Serializable)
                .start()
        }
    }

    /**
     * Sends two separate events: one with the zone and position parsed from utSpm plus scm, and
     * one with the raw UT spm and scm pair.
     */
    private fun clickDot(utSpm: String, scm: String, utScm: String) {
        TrackHelper.send(context, ClickAction().startBuild().buildZone(TrackUtil.getZone(utSpm)).buildPosition(TrackUtil.getPosition(utSpm)).buildScm(scm).commit())
        TrackHelper.send(context, UTClickAction().startBuild().buildUTSpm(utSpm).buildUTScm(utScm).commit())
    }

    /**
     * Appends four items rather than replacing the list, so callers must clear or check it first.
     * The header's scm defaults to an empty string, but a goods scm stays null when that entry is
     * missing.
     */
    private fun generateExposItemList(model: PCStrategyFlowModel?) {
        val itemHeader = ExposureItem()
        itemHeader.actionType = ACTION_TYPE_EXPOS
        itemHeader.scm = model?.scm ?: ""
        itemHeader.Zone = TrackUtil.getZone(model?.trackInfo?.utSpm ?: "")
        itemHeader.position = TrackUtil.getPosition(model?.trackInfo?.utSpm ?: "")
        val goodFirst = ExposureItem()
        goodFirst.actionType = ACTION_TYPE_EXPOS
        goodFirst.scm = model?.goodsList?.getOrNull(0)?.scm
        goodFirst.Zone = TrackUtil.getZone(model?.goodsList?.getOrNull(0)?.trackInfo?.utSpm ?: "")
        goodFirst.position = TrackUtil.getPosition(model?.goodsList?.getOrNull(0)?.trackInfo?.utSpm ?: "")
        val goodSecond = ExposureItem()
        goodSecond.actionType = ACTION_TYPE_EXPOS
        goodSecond.scm = model?.goodsList?.getOrNull(1)?.scm
        goodSecond.Zone = TrackUtil.getZone(model?.goodsList?.getOrNull(1)?.trackInfo?.utSpm ?: "")
        goodSecond.position = TrackUtil.getPosition(model?.goodsList?.getOrNull(1)?.trackInfo?.utSpm ?: "")
        val goodThird = ExposureItem()
        goodThird.actionType = ACTION_TYPE_EXPOS
        goodThird.scm = model?.goodsList?.getOrNull(2)?.scm
        goodThird.Zone = TrackUtil.getZone(model?.goodsList?.getOrNull(2)?.trackInfo?.utSpm ?: "")
        goodThird.position = TrackUtil.getPosition(model?.goodsList?.getOrNull(2)?.trackInfo?.utSpm ?: "")
        exposItemList.add(itemHeader)
        exposItemList.add(goodFirst)
        exposItemList.add(goodSecond)
        exposItemList.add(goodThird)
    }

    /**
     * Wraps one item in a single-element list so that each view reports only its own exposure. The
     * position must be 0 to 3, or the list lookup throws.
     */
    private fun getSingleExposureTrack(position: Int): ExposureTrack {
        val singleExposeTrack = ExposureTrack()
        singleExposeTrack.actionType = ACTION_TYPE_EXPOS
        if (exposItemList.size == 0) {
            generateExposItemList(t)
        }
        singleExposeTrack.exContent = listOf(exposItemList[position])
        return singleExposeTrack
    }

    /**
     * Reuses the passed track or creates a new one; with a null model it is returned without any
     * fields set here. Otherwise its type is the header's zone, and exContent holds all four
     * items, generated here if bindVM has not run yet.
     */
    override fun bindExposureTrack(model: PCStrategyFlowModel?, position: Int, track: ExposureTrack?): ExposureTrack {
        val tarck = track ?: ExposureTrack()
        if (model != null) {
            tarck.action = "exposure"
            tarck.actionType = ACTION_TYPE_EXPOS
            tarck.type = TrackUtil.getZone(model.trackInfo?.utSpm ?: "")
            if (exposItemList.size == 0) {
                generateExposItemList(model)
            }
            tarck.exContent = exposItemList
        }
        return tarck
    }
}
