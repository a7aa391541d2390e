/*
 * Binds a promotion banner model to its banner widget and reports exposure and click tracking for
 * each promotion in it. bindVM stores the model in bannerModel and passes it to the widget. The
 * listeners registered in init read bannerModel, not the widget's data, so they only act once a
 * model has been bound. The bind-data listener sends a per-item exposure event. The click listener
 * sends a click event and routes to the item's link. bindExposureTrack builds a page-level
 * exposure record from the same promotion list.
 */
package com.quanoto.modules.personalcenter.viewholder.promotionbanner

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quanoto.modules.personalcenter.model.PCPromotionBannerModel
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.TrackUtils
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.base.ui.listener.ItemClickListener
import com.quanoto.base.util.collections.CollectionUtils
import com.quanoto.core.center.router.Router

@ItemBinding(model = PCPromotionBannerModel::class, view = PCPromotionBannerWidget::class)
class PCPromotionBannerHolder(view: View?) : BaseViewHolder<PCPromotionBannerModel>(view) {
    @JvmField
    var bannerModel: PCPromotionBannerModel? = null

    init {
        // Full-width, wrap-height RecyclerView.LayoutParams are set on the item view before any
        // binding.
        view?.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        (itemView as? PCPromotionBannerWidget)?.run {
            setOnBindDataListener { view, position ->
                try {
                    bannerModel?.let {
                        if (!CollectionUtils.isEmpty(it.promotionList)) {
                            // A null list gives -1, so the range below is 0..-2 and empty. With
                            // three promotions, positions 0 to 2 pass and position 3 is ignored.
                            val size = it.promotionList?.size ?: -1
                            if (position in 0..(size - 1)) {
                                val promotionModel = it.promotionList?.get(position)
                                // Positions are reported 1-based, so index 0 is tracked as "1".
                                view?.let { itemView ->
                                    TrackUtils.exposeTrack(itemView, "promotionbanner",
                                            (position + 1).toString(), promotionModel?.trackInfo?.utScm)
                                }
                            }
                        }
                    }
                } catch (ex: Exception) {
                    // Any exception while tracking exposure is printed and swallowed, so a
                    // tracking failure does not break the banner.
                    ex.printStackTrace()
                }

            }
            setItemClickListener(object : ItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    bannerModel?.let {
                        if (!CollectionUtils.isEmpty(it.promotionList)) {
                            val size = it.promotionList?.size ?: -1
                            if (position in 0..(size - 1)) {
                                val promotionModel = it.promotionList?.get(position)
                                // The click event uses the same block name, 1-based position and
                                // scm as the exposure event for that item.
                                TrackUtils.track(this@PCPromotionBannerHolder.context, UTClickAction().startBuild()
                                        .buildUTBlock("promotionbanner")
                                        .builderUTPosition((position + 1).toString())
                                        .buildUTScm(promotionModel?.trackInfo?.utScm)
                                        .commit())

                                // The route target is the clicked promotion's linkUrl.
                                val request = Router.from(this@PCPromotionBannerHolder.context).url(promotionModel?.linkUrl)
                                // The skip action, carrying the same block, position and scm, is
                                // attached as an extra before the request is started.
                                request.putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                                .buildUTBlock("promotionbanner")
                                                .builderUTPosition((position + 1).toString())
                                                .buildUTScm(promotionModel?.trackInfo?.utScm)
                                                .commit())
                                request.start()
                            }
                        }
                    }
                }
            })

        }
    }

    /**
     * 目前包括以下部分
     * 1、页面级别曝光 ：personalPage，已处理
     */
    override fun bindExposureTrack(model: PCPromotionBannerModel?, position: Int, oriTrack: ExposureTrack?): ExposureTrack {
        // The caller's track object is filled in when one is given; otherwise a new one is
        // created.
        val tmpTrackData = oriTrack ?: ExposureTrack()

        // If no model has been bound yet, the track is returned without action, type or content
        // set.
        bannerModel ?: return tmpTrackData

        tmpTrackData.action = "exposure"
        tmpTrackData.type = "personalPage"
        bannerModel?.promotionList?.forEachIndexed { index, model ->
            val item: ExposureItem? = ExposureItem()
            item?.run {
                this.Zone = "promotionbanner"
                this.scm = model?.scmInfo
                this.position = (index + 1).toString()
            }
            val list: ArrayList<ExposureItem> = ArrayList()
            item?.let { tmp ->
                list.add(tmp)
                tmpTrackData.exContent = list
            }
        }

        return tmpTrackData
    }

    /**
     * bannerModel is assigned before the widget gets the data, because the init listeners look
     * items up in it by position.
     */
    override fun bindVM(model: PCPromotionBannerModel?, position: Int, viewModel: AdapterContext?) {
        bannerModel = model
        (itemView as? PCPromotionBannerWidget)?.setData(model)
        (itemView as? PCPromotionBannerWidget)?.bindExposureData()
    }
}
