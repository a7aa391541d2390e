/*
 * Shows a goods-detail online notice as a banner row and wires up its click and exposure tracking.
 * bindData returns without touching the view when the model, its data or onlineNotice is missing.
 * Otherwise it fills the view, installs a click listener that logs a UT click and then routes to
 * the notice's siteUrl, and binds exposure. All three use block "banner", position "1" and the
 * notice's utScm. The skip action and the exposure also add the activity's statisticPageID as
 * page_id.
 */
package com.quanoto.goodsdetail.holder

import android.view.View
import com.quanoto.goodsdetail.GoodsDetailActivity
import com.quanoto.goodsdetail.widget.GoodsDetailNoticeView417
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.ut.UTClickAction
import com.taobao.codetrack.sdk.util.ReportUtil
import com.quanoto.modules.track.exposure.ExposureTracker
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import app.base.router.page.builder.PageRouter
import com.quanoto.goodsdetail.holder.model.NoticeModel

@ItemBinding(model = NoticeModel::class, modelType = 16, view = GoodsDetailNoticeView417::class)
class NoticeHolder424 (view: View) : BaseGDViewHolder<NoticeModel>(view){
    companion object {
        init {
            ReportUtil.addClassCallTime(-1272366298)
        }
    }
    override fun bindData(model: NoticeModel?, position: Int, adapter: AdapterContext?) {
        val goodsDetail = model?.data
        val notice = goodsDetail?.onlineNotice
        // Because notice is a local val, it is smart-cast to non-null after this guard.
        if(goodsDetail == null || notice == null){
            return
        }
        itemView.let { it as? GoodsDetailNoticeView417 }?.let {
            it.setData(goodsDetail?.goodsId, notice)

            // A new listener is set on every bind, so it captures the current notice and not one
            // from a recycled row.
            it.setNoticeViewListener(object: GoodsDetailNoticeView417.NoticeViewListener{
                override fun onClick() {
                    TrackHelper.track(context, UTClickAction()
                            .startBuild()
                            .buildUTBlock("banner")
                            .builderUTPosition("1")
                            .buildUTScm(notice.utScm)
                            .commit());
                    val actionUrl = notice.siteUrl
                    val router = PageRouter.from(context).url(actionUrl)
                    // The SkipAction extra carries the same tracking fields plus page_id into the
                    // opened page. The cast requires the holder's context to be a
                    // GoodsDetailActivity.
                    router.putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildUTBlock("banner").builderUTPosition("1").buildUTScm(notice.utScm).buildUTKey("page_id", (context as GoodsDetailActivity).statisticPageID).commit())
                    router.open()
                }
            })
            var exposureParams: MutableMap<String, String> = hashMapOf();
            exposureParams["page_id"] = (context as GoodsDetailActivity).statisticPageID
            ExposureTracker.bindExposure(it, "banner", "1", notice.utScm, exposureParams )
        }
    }
}
