/*
 * Binds the online notice banner of the goods detail dynamic container, together with a divider
 * that follows its visibility. onCreateView caches the views and hides both. onBindData checks the
 * update id and fills the notice view. It then installs a click listener that records a click
 * event and opens the notice's siteUrl through the router, and reports an exposure for the banner
 * when a notice exists. Click and exposure tracking both use block "banner", position "1" and the
 * notice's utScm.
 */
package com.quanoto.goodsdetail.dynamiccontainer.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.goodsdetail.context.findGoodsDetailActivity
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.widget.GoodsDetailNoticeView417
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.taobao.android.ultron.common.model.IDMComponent
import router.RouteRequest
import router.RouterInitializer

class NoticeHolder(engine: ViewEngine) : AbsViewHolder(engine) {

    /**
     * 公告
     */
    private lateinit var noticeView: GoodsDetailNoticeView417

    /**
     * 分割线
     */
    private lateinit var dividerView: View

    /**
     * 上次更新 id
     */
    private var lastUpdateId = 0L

    override fun onCreateView(parent: ViewGroup?): View {
        val view = LayoutInflater.from(mEngine.context)
            .inflate(R.layout.layout_dynamic_notice, parent, false)
        noticeView = view.findViewById(R.id.viewNotice)
        dividerView = view.findViewById(R.id.dividerView)
        // This runs after both lateinit views are assigned. The notice stays hidden until a bind
        // passes the update check.
        hideNotice()
        return view
    }

    private fun hideNotice() {
        noticeView.visibility = View.GONE
        dividerView.visibility = View.GONE
    }

    @SuppressLint("CheckResult")
    override fun onBindData(component: IDMComponent) {
        val activity = mEngine.context.findGoodsDetailActivity() ?: return
        val detailViewModel = activity.detailViewModel
        // 判断是否需要更新
        if (!DynamicUpdateFilter.isUpdateNeeded(detailViewModel, lastUpdateId)) {
            return
        }
        // 更新 id
        lastUpdateId = detailViewModel.updateInfo.updateId
        // The update id is already recorded at this point, so a null goods detail still uses up
        // this update id.
        val goodsDetail = detailViewModel.goodsDetail ?: return
        noticeView.setData(goodsDetail.goodsId, goodsDetail.onlineNotice)
        // Copies the visibility that setData leaves, so the divider shows exactly when the notice
        // does.
        dividerView.visibility = noticeView.visibility
        // Each accepted bind replaces the old listener with a new one, so clicks use this bind's
        // goodsDetail and activity.
        noticeView.setNoticeViewListener(object : GoodsDetailNoticeView417.OnNoticeClickListener {
            override fun onClick() {
                val utBuilder = UTClickAction().startBuild()
                val action =
                    utBuilder.buildUTBlock("banner").builderUTPosition("1")
                        .buildUTScm(goodsDetail.onlineNotice.utScm).commit()
                TrackHelper.trackAction(activity, action)
                val url = goodsDetail.onlineNotice.siteUrl
                // The skip action extra carries the same block, position and scm as the click
                // event, plus the activity's page_id, to the page opened at siteUrl.
                RouterInitializer.createRouter(activity).url(url)
                    .putExtra<RouteRequest>(
                        "com_quanoto_modules_track_skip_action",
                        SkipAction().startBuild().buildUTBlock("banner")
                            .builderUTPosition("1")
                            .buildUTScm(goodsDetail.onlineNotice.utScm)
                            .buildUTKey("page_id", activity.statisticPageID).commit()
                    ).open()
            }
        })
        // Exposure is reported only when the notice is non-null, with page_id added as an extra
        // parameter.
        if (goodsDetail.onlineNotice != null) {
            val map: MutableMap<String, String> = HashMap()
            map["page_id"] = activity.statisticPageID
            UTTrackHelper.exposeWithMap(
                noticeView,
                "banner",
                "1",
                goodsDetail.onlineNotice.utScm,
                map
            )
        }
    }

}
