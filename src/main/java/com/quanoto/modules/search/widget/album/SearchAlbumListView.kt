/*
 * Shows a list of ActivityRecommend models as a horizontal strip inside a SearchAlbumRecyclerView,
 * drawn by a MultiTypeAdapter that has BuyHolder registered. The constructor sets up the layout
 * manager, the item spacing and the adapter once. setData then only feeds models into that
 * adapter. Nested scrolling is turned off, so the strip does not join a parent's nested scroll.
 */
package com.quanoto.modules.search.widget.album

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.search.holder.one.BuyHolder
import com.quanoto.modules.search.model.ActivityRecommend
import com.taobao.codetrack.sdk.util.ReportUtil

class SearchAlbumListView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, styleId: Int = 0) :
    LinearLayout(context, attributeSet, styleId) {
    /**
     * Created in the constructor, so the safe calls in setData reach a real adapter.
     */
    private var adapter: MultiTypeAdapter? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(-914884785)
        }
    }

    init {
        inflate(context, R.layout.view_search_album_list, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.solid_ff0000_to_ff3264)

        (findViewById<View>(R.id.rv_search_album_list) as SearchAlbumRecyclerView).isNestedScrollingEnabled = false
        (findViewById<View>(R.id.rv_search_album_list) as SearchAlbumRecyclerView).layoutManager =
            LinearLayoutManager(context, HORIZONTAL, false)
        (findViewById<View>(R.id.rv_search_album_list) as SearchAlbumRecyclerView).addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            // Adds 6dp to the right of every item, the last one included, so the strip also ends
            // with a gap.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.right = DensityUtils.dpToPx(6)
            }
        })

        val holderTypeRegistry = HolderTypeRegistry().register(BuyHolder::class.java)
        adapter = MultiTypeAdapter(holderTypeRegistry)
        (findViewById<View>(R.id.rv_search_album_list) as SearchAlbumRecyclerView).adapter = adapter
    }

    /**
     * A null list changes nothing, and the strip keeps its previous items. Otherwise each model
     * object is given exposurePosition in place, which means the caller's own objects are changed.
     * The adapter gets the list only after that and is then told to refresh.
     */
    fun setData(activityRecommendList: List<ActivityRecommend>?, exposurePosition: String?) {
        if (activityRecommendList != null) {
            for (activityRecommend in activityRecommendList) {
                activityRecommend.exposurePosition = exposurePosition
            }
            adapter?.setModels(activityRecommendList)
            adapter?.notifyDataChanged()
        }
    }
}
