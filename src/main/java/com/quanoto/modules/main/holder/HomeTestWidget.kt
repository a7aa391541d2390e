/*
 * A ViewPager acting as a nested-scroll host. Once onBindData attaches the adapter, each page is a
 * two-column staggered RecyclerView of 50 red numbered cells. The pager reports the list chosen by
 * index, and the height left for it below the header, feed tab and bottom offset.
 */
package com.quanoto.modules.main.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.main.csection.tab.RecFeedTabWidget

import app.util.DensityUtils
import common.core.biz.main.feed.FeedLayoutHelper
import common.core.biz.main.section.header.HomeHeaderLayout
import common.core.biz.nested.scroll.NestedScrollHost

class HomeTestWidget(context: Context) : ViewPager(context), NestedScrollHost {

    /**
     * Selects which list getNestedScrollView reports; 0 means recyclerView1.
     */
    private var index: Int = 0
    private var mAdapter: PagerAdapter

    init {
        // Built once in init, but attached to the pager only by onBindData.
        mAdapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            // Creates a new list, stores it in the matching field and adds it to the container at
            // full size. apply returns the RecyclerView itself, so the view also serves as the
            // page key.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return if (position == 0) {
                    recyclerView1 = RecyclerView(context)
                    val positionAdapter = PositionAdapter()
                    recyclerView1!!.apply {
                        adapter = positionAdapter
                        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    }
                } else {
                    recyclerView2 = RecyclerView(context)
                    val positionAdapter = PositionAdapter()
                    recyclerView2!!.apply {
                        adapter = positionAdapter
                        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                        container.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    }
                }
            }

            override fun getCount(): Int {
                return 1
            }

            // Pages are keyed by their own view, so an identity check is enough.
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view === obj
            }
        }
    }

    /**
     * Returns null until the matching page has been instantiated.
     */
    override fun getNestedScrollView(): View? {
        return if (index == 0) {
            recyclerView1
        } else {
            recyclerView2
        }
    }

    /**
     * Screen height minus the header, the tab's minimum height and the feed bottom offset; for
     * example, 2000 - 300 - 100 - 150 leaves 1450 px.
     */
    override fun getScrollChildHeight(): Int {
        return DensityUtils.getScreenHeight(context) - HomeHeaderLayout.HEADER_HEIGHT - RecFeedTabWidget.MIN_HEIGHT - FeedLayoutHelper.instance.getBottomOffset()
    }

    /**
     * jsonObject is not read; the call only attaches the pre-built adapter.
     */
    fun onBindData(jsonObject: JSONObject?) {
        adapter = mAdapter
    }

    /**
     * Set by instantiateItem and replaced each time its page is created again.
     */
    var recyclerView1: RecyclerView? = null
    var recyclerView2: RecyclerView? = null

    inner class PositionAdapter : RecyclerView.Adapter<PositionViewHolder>() {
        override fun onBindViewHolder(holder: PositionViewHolder, position: Int) {
            (holder.itemView as TextView).text = "position:$position"
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PositionViewHolder {
            val textView = TextView(context)
            // Each cell is half the screen wide and 300 px tall, which fits the two columns.
            val layoutParams = RecyclerView.LayoutParams(DensityUtils.getScreenWidth() / 2, 300)
            textView.setBackgroundColor(Color.RED)
            textView.layoutParams = layoutParams
            return PositionViewHolder(textView)
        }

        override fun getItemCount(): Int {
            return 50
        }
    }

    inner class PositionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
