/*
 * Binds an ActivityRecommend model of list type 2002 into a SkuCollectionView cell that is half
 * the screen wide, and wires up click navigation and exposure tracking. On click, it routes to the
 * activity URL and attaches a SkipAction as an extra, and the tracking fields differ by
 * activityType. Tracked positions are 1-based and offset by the header count, which is taken from
 * a SearchBindContext when one is given. The nested LayoutId supplies the layout resource for this
 * holder.
 */
package com.quanoto.modules.search.holder.two

import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.quanoto.modules.search.model.ActivityRecommend
import com.quanoto.modules.search.widget.collection.SkuCollectionView
import com.quanoto.modules.track.SkipAction
import com.taobao.codetrack.sdk.util.ReportUtil
import app.util.DensityUtils
import com.quanoto.core.center.router.Router
import com.quanoto.modules.search.holder.BaseGoodsHolder
import com.quanoto.modules.search.holder.SearchBindContext
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.exposure.ExposureTracker
import java.util.HashMap

@ItemBinding(modelType = 2002, model = ActivityRecommend::class, view = SkuCollectionView::class)
class SkuCollectTwoHolder(itemView: View?) : BaseGoodsHolder<ActivityRecommend>(itemView) {
    /**
     * Two cells sit side by side after 18dp of total spacing, and integer division truncates the
     * result: on a 1080px screen where 18dp is 54px, the width is (1080 - 54) / 2 = 513.
     */
    private val width: Int = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(18)) / 2

    companion object {
        init {
            ReportUtil.addClassCallTime(-1174199179)
        }
    }

    override fun bindVM(model: ActivityRecommend?, position: Int, bindContext: AdapterContext?) {
        val view = itemView
        // Any other view type leaves the cell unbound, with no listener and no exposure.
        if (view !is SkuCollectionView) return
        // Header items are left out of the tracked positions
        val headerCount = if (bindContext !is SearchBindContext) 0 else bindContext.headerCount()
        view.bindData(model)
        // The listener is replaced on every bind and captures this bind's model and position.
        view.setOnClickListener(View.OnClickListener {
            // Activity type 7 is tracked as a get-together block
            if (model?.activityType == 7) {
                Router.from(context).url(model.activityUrl).putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildID(key).buildActionType("page").buildZone("凑单集").buildPosition("${position - headerCount + 1}").buildUTBlock("gettogether").buildUTScm(model.utScm).buildUTLogMap(model.utLogMap).builderUTPosition(("${position + 1}")).buildPosition("${position + 1}").commit()).start()
            } else {
                // Type 2 gives the structure 新品集, type 3 gives 热销集, and every other type gives
                // 个性化集. With position 5 and headerCount 2, the tracked position is "4".
                Router.from(context).url(model?.activityUrl).putExtra("com_quanoto_modules_track_skip_action", SkipAction().startBuild().buildID(key).buildZone("列表-商品集").buildNextType("商品集").buildScm(model?.scmInfo).buildStructure(if (model?.activityType == 2) {
                    "新品集"
                } else if (model?.activityType == 3) {
                    "热销集"
                } else {
                    "个性化集"
                }
                ).buildPosition("${position - headerCount + 1}").buildTrackid(model?.srId).buildUTScm(model?.utScm).buildResId(model?.srId).buildUTLogMap(model?.utLogMap).builderUTPosition("${position - headerCount + 1}").buildUTBlock("list-commodityset").commit()).start()
            }
        })
        // The height is the width plus 142.5dp, so the cell keeps a fixed extra height below the
        // square area.
        val layoutParams = ViewGroup.LayoutParams((width), (width + DensityUtils.floatDpToPx(142.5F)))
        view.layoutParams = layoutParams
        // Exposure uses adapterPosition, not the bound position parameter, and the same header
        // offset applies.
        ExposureTracker.trackExposure(view, "list-commodityset", "${adapterPosition - headerCount + 1}", model?.utScm, HashMap<String, String?>().apply {
            put("utlogmap", model?.utLogMap)
        }
        )
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(1666773332)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int {
            return R.layout.layout_id_31
        }
    }
}
