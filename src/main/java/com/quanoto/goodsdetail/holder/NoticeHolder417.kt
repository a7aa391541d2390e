/*
 * Shows the goods detail's online notice in a GoodsDetailNoticeView417 item. A click routes to the
 * notice's site URL with a skip-action extra, and the exposure track is filled from the same
 * notice. bindVM and bindExposureTrack both need goodsDetail and onlineNotice to be present. Both
 * take the zone label from getZone with the notice's contentType, so click and exposure records
 * carry the same zone.
 */
package com.quanoto.goodsdetail.holder

import android.view.View
import com.quanoto.core.center.router.Router
import com.quanoto.goodsdetail.holder.model.CouponModel
import com.quanoto.goodsdetail.model.OnlineNotice
import com.quanoto.goodsdetail.widget.GoodsDetailNoticeView417
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.SkipAction

@ItemBinding(model = CouponModel::class, modelType = 16, view = GoodsDetailNoticeView417::class)
class NoticeHolder417(view: View) : BaseViewHolder<CouponModel>(view) {
    /**
     * Time of the last model pushed to the view. A repeat bind with the same time leaves both the
     * data and the listener unchanged.
     */
    private var mLastBindTime: Long = 0

    override fun bindVM(model: CouponModel?, position: Int, adapter: AdapterContext?) {
        if (model?.goodsDetail != null && model.goodsDetail?.onlineNotice != null) {
            if (this.itemView is GoodsDetailNoticeView417 && mLastBindTime != model.time) {
                mLastBindTime = model.time
                (this.itemView as GoodsDetailNoticeView417).apply {
                    setData(model.goodsDetail.goodsId, model.goodsDetail.onlineNotice)
                  // The listener captures this model. A click therefore routes with the notice it
                  // was bound with, even if a later model with the same time was skipped.
                  setNoticeViewListener(object : GoodsDetailNoticeView417.OnNoticeClickListener {
                        override fun onClick() {
                            val onlineNotice: OnlineNotice = model.goodsDetail.onlineNotice
                            val siteUrl = onlineNotice.siteUrl
                            // The skip action records the goods id, the site URL as both next id
                            // and next URL, the zone, the notice's dotName and bannerType as
                            // extension keys, and its scmInfo. The committed result travels as an
                            // extra on the route.
                            Router.from(this@NoticeHolder417.context).route(siteUrl).putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild()
                                    .buildID(model.goodsDetail.goodsId.toString())
                                    .buildNextType("h5Page")
                                    .buildNextId(siteUrl)
                                    .buildNextUrl(siteUrl)
                                    .buildZone(getZone(onlineNotice.contentType))
                                    .buildExtKey("Activity", onlineNotice.dotName)
                                    .buildExtKey("bannerType", "${onlineNotice.bannerType}")
                                    .buildScm(model.goodsDetail.onlineNotice.scmInfo)
                                    .commit()).start()
                        }
                    })
                }
            }
        }
    }

    override fun bindExposureTrack(model: CouponModel?, position: Int, track: ExposureTrack?): ExposureTrack? {
        if (model?.goodsDetail?.onlineNotice != null) {
            track?.apply {
                id = model.goodsDetail.goodsId.toString()
                actionType = "曝光"
                exContent = arrayListOf<ExposureItem>().apply {
                    add(ExposureItem().apply {
                        Zone = getZone(model.goodsDetail.onlineNotice.contentType)
                        nextId = model.goodsDetail.onlineNotice.siteUrl
                        scm = model.goodsDetail.onlineNotice.scmInfo
                    })
                }
            }
        }else{
            // With no notice, no exposure is reported. With a notice but a null track, the method
            // also returns null, because the apply block is skipped.
            return null
        }
        return track
    }

    /**
     * contentType 2 yields the first label. Every other value, including 0 or a negative number,
     * yields the second.
     */
    private fun getZone(type : Int): String {
        if (type == 2) {
            return "大促氛围图"
        }
        return "店铺公告"
    }

}
