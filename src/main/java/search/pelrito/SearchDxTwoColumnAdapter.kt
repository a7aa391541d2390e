/*
 * A BrickAdapter for a staggered grid. It keeps the attached RecyclerView, sizes each item as it
 * attaches to the window, and holds a DinamicXEngine that others can reset through an EventBus
 * event.
 */
package search.pelrito

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util.DensityUtils
import brand.card.BrandDxGoodsCardHolder
import com.quanoto.modules.brick.adapter.comm.BrickAdapter
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry
import com.quanoto.modules.search.reconstruction.eventbus.ReinitPelriToEngineEvent
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonCardTwoEachLineHolder
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonItemTwoEachLineHolder
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxGoodsCardTwoEachLineHolder
import com.taobao.android.dinamicx.DinamicXEngine
import de.greenrobot.event.EventBus

/**
 * 两列瀑布流：两列卡片设为半屏宽，其余 item 占满一行
 */
open class SearchDxTwoColumnAdapter(@JvmField var adapter: ViewHolderRegistry?):BrickAdapter(adapter) {
    @JvmField
    var recyclerView: RecyclerView?=null
    /**
     * Computed once at construction with integer division, so a screen 1081 pixels wide gives 540.
     */
    @JvmField
    val itemWidth = DensityUtils.getScreenWidth() / 2

    @JvmField
    var pelriToEngine:DinamicXEngine?=null

    /** Header rows (filters, navigation, ...) before the first goods card; holders subtract it from their position. */
    @JvmField
    var headerCount = 0

     override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Only these four holder types count as two-per-line; null and all other holders give false.
     */
    fun isTwoEachLineHolder(holder: CommViewHolder<*>?): Boolean {
        return holder is SearchDxCommonCardTwoEachLineHolder
                || holder is SearchDxGoodsCardTwoEachLineHolder
                || holder is SearchDxCommonItemTwoEachLineHolder
                || holder is BrandDxGoodsCardHolder
    }

    override fun onViewAttachedToWindow(holder: CommViewHolder<*>) {
        super.onViewAttachedToWindow(holder)
        val params = holder.itemView.layoutParams
        // Sizing applies only under StaggeredGridLayoutManager. Two-per-line holders get half the
        // screen width, and every other item spans all columns.
        if (params is StaggeredGridLayoutManager.LayoutParams) {
            if (isTwoEachLineHolder(holder)) {
                params.width = itemWidth
            } else {
                params.isFullSpan = true
            }
        }
    }

    open fun setPelriToEngine(pelriToEngine: DinamicXEngine) {
        this.pelriToEngine = pelriToEngine
    }

    open fun reinitPelriToEngine(){
        // Only posts ReinitPelriToEngineEvent; pelriToEngine is left unchanged here, so any reset
        // depends on the event's subscribers.
        EventBus.getDefault().post(ReinitPelriToEngineEvent())
    }
}
