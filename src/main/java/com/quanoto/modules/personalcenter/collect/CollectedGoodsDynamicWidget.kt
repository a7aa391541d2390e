/*
 * Shows the collected goods that have new activity as a titled horizontal list, or hides itself
 * when there are none. init inflates the layout, styles the label, and sets up item spacing and a
 * horizontal layout manager. It also builds an adapter that picks between two holder types.
 * setData pushes a new model through updateView, which fills the texts and hands a copy of the
 * goods list to the adapter. Touch events pass through a conflict handler before normal
 * interception.
 */
package com.quanoto.modules.personalcenter.collect

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.base.ui.event.MotionEventConflictHandler
import com.quanoto.base.ui.recyclerview.LinearLayoutManagerWrapper
import com.quanoto.base.util.ColorUtils
import app.util.ViewUtils3
import app.util.DensityUtils
import com.quanoto.res.AppResources
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter
import com.quanoto.modules.track.exposure.ExposureTracker

class CollectedGoodsDynamicWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var mDynamicModel: CollectedGoodsDynamicModel? = null
    private lateinit var mAdapter: MultiTypeAdapter
    private lateinit var mMotionEventConflict: MotionEventConflictHandler

    companion object {
        /**
         * The first item gets 9dp on the left, the last item 6dp left and 9dp right, and the
         * others 6dp left. With three items that gives 9, 6, and 6 plus 9 on the right. A single
         * item takes only the first branch, so it gets no right spacing.
         */
        class ListItemDecoration : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {}
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent?.getChildAdapterPosition(view) ?: 0
                if (position == 0) {
                    outRect?.left = DensityUtils.dpToPx(9)
                } else if (position == (parent?.adapter?.itemCount ?: 0) - 1) {
                    outRect?.left = DensityUtils.dpToPx(6)
                    outRect?.right = DensityUtils.dpToPx(9)
                } else {
                    outRect?.left = DensityUtils.dpToPx(6)
                }
            }

        }
    }

    /**
     * The widget needs a FragmentActivity context, since the exposure binding at the end casts it
     * and any other context throws.
     */
    init {
        orientation = LinearLayout.VERTICAL
        mMotionEventConflict = MotionEventConflictHandler()
        inflate(context, AppResources.LayoutRes.collected_goods_dynamic_holder, this)
        findViewById<RecyclerView>(AppResources.IdRes.collected_dynamic_list)
            .addItemDecoration(ListItemDecoration())
        // Items scroll horizontally and are not laid out in reverse.
        findViewById<RecyclerView>(AppResources.IdRes.collected_dynamic_list).layoutManager = LinearLayoutManagerWrapper(context, LinearLayout.HORIZONTAL, false)

        val labelColor = ColorUtils.parseColor("#FFFFEBEB", 0XFFFF0000.toInt())
        // A 50dp radius on all four corners rounds the ends of the label background.
        val radius = DensityUtils.dpToPx(50).toFloat()
        findViewById<TextView>(AppResources.IdRes.collected_dynamic_label).background =
                ViewUtils3.createRoundedBackground(labelColor, Color.TRANSPARENT, labelColor, floatArrayOf(radius, radius, radius, radius))
        // Both holder types are registered so the adapter can choose between them per item. The
        // adapter starts with no items and is attached to the list only in updateView.
        val registry = HolderTypeRegistry()
        registry.register(CollectedGoodsDynamicGreater4Holder::class.java)
        registry.register(CollectedGoodsDynamicLess4Holder::class.java)
        mAdapter = MultiTypeAdapter(null, registry)

        // 入场统计
        ExposureTracker.bindExposure(context as FragmentActivity, findViewById<RecyclerView>(AppResources.IdRes.collected_dynamic_list), this)
    }

    fun setData(dynamicModel: CollectedGoodsDynamicModel?) {
        // The check uses equals, so setting the same or an equal model again skips the rebuild.
        if (dynamicModel != mDynamicModel) {
            mDynamicModel = dynamicModel
            updateView()
        }
    }

    private fun updateView() {
        val list = mDynamicModel?.goodsListItemVOS
        val size = list?.size ?: 0
        // A null model or list counts as size 0 and hides the whole widget without touching the
        // adapter.
        if (size <= 0) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        findViewById<TextView>(AppResources.IdRes.collected_dynamic_label).text = mDynamicModel?.favPromotionTitle ?: ""
        findViewById<TextView>(AppResources.IdRes.collected_dynamic_desc).text = mDynamicModel?.noticeStr ?: ""
        // A new ArrayList is passed, so later changes to the model's own list do not reach the
        // adapter.
        mAdapter.setItems(ArrayList(mDynamicModel?.goodsListItemVOS ?: ArrayList<CollectedGoodsModel>()))
        // The adapter is set again on every update, which also attaches it the first time.
        findViewById<RecyclerView>(AppResources.IdRes.collected_dynamic_list).adapter = mAdapter
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The conflict handler sees every event first, but the default LinearLayout logic still
        // decides the return value.
        mMotionEventConflict.handleConflict(this, ev)
        return super.onInterceptTouchEvent(ev)
    }

}
