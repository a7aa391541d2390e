/*
 * A horizontal strip of filters, each shown with a round icon, its name and a mark when it is the
 * selected one. Selection is tracked by filter name, not by object identity, and is held in
 * currentSelectModel. Assigning mFilterModels picks the first filter if nothing is selected yet
 * and then redraws the strip. Tapping an unselected item replaces the selection, tells
 * selectListener and rebinds every row. Each time the view becomes visible it scrolls to the
 * selected filter after a short delay.
 */
package com.quanoto.modules.comment.imaging.senseme.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.comment.imaging.senseme.model.FilterModel
import com.quanoto.modules.image.ImageLoader

class FilterRecyclerView : RecyclerView {
    /**
     * 当前选中项
     */
    var currentSelectModel: FilterModel? = null
    /**
     * 当前列表
     */
    var mFilterModels: List<FilterModel> = mutableListOf()
        set(value) {
            field = value
            // The first model becomes the default only when nothing is selected, so an earlier
            // selection is kept across a list swap even if its name is no longer present; then no
            // row shows the mark and currentIndex returns -1.
            if (mFilterModels.isNotEmpty() && currentSelectModel == null) {
                this.currentSelectModel = mFilterModels[0]
            }
            notifyDataSetChanged()
        }
    var selectListener: SelectListener? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors chain here, so every instance gets its own adapter and a
     * left-to-right linear layout.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        adapter = FilterModelAdapter()
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    fun currentIndex(): Int {
        // Returns the position of the first model whose name matches the selection, e.g. names [A,
        // B, C] with B selected gives 1; an empty list, no selection or no match gives -1.
        if (mFilterModels.isNotEmpty() && currentSelectModel != null) {
            for (index in 0 until mFilterModels.size) {
                if (TextUtils.equals(mFilterModels[index].name, currentSelectModel?.name)) {
                    return index
                }
            }
        }
        return -1
    }

    /**
     * 选择监听
     */
    interface SelectListener {
        fun onItemSelected(filterModel: FilterModel)
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            // The scroll runs 10 ms after the visibility change and checks the selection again at
            // that moment.
            postDelayed(object : Runnable {
                override fun run() {
                    if (currentSelectModel != null) {
                        scrollToPosition(currentIndex())
                    }
                }
            }, 10)
        }
    }

    /**
     * 通知更新
     */
    fun notifyDataSetChanged() {
        // The list setter and the click handler both call this, so every selection mark is redrawn
        // after either one.
        adapter?.notifyDataSetChanged()
    }

    /**
     * 根据现有选中name 获取选中
     */
    fun getSelectItem(currentName: String): FilterModel? {
        // Only looks the model up by name and returns the first match or null; the current
        // selection is left unchanged.
        for (filterModel in mFilterModels) {
            if (TextUtils.equals(currentName, filterModel.name)) {
                return filterModel
            }
        }
        return null
    }


    inner class FilterModelAdapter : RecyclerView.Adapter<FilterModelHolder>() {
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FilterModelHolder {
            return FilterModelHolder(LayoutInflater.from(context).inflate(R.layout.rq, viewGroup, false))
        }

        override fun getItemCount(): Int {
            return mFilterModels.size
        }

        override fun onBindViewHolder(viewHolder: FilterModelHolder, position: Int) {
            if (position < 0 || position >= mFilterModels.size) {
                return
            }
            // Margins are set only when the item's layout params support them. The first row gets
            // 15 dp on both sides and later rows only on the right, so three rows lay out as
            // 15|A|15|B|15|C|15.
            if (viewHolder.itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                val marginLayoutParams = viewHolder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                when (position) {
                    0 -> {
                        marginLayoutParams.leftMargin = DensityUtils.dpToPx(15)
                        marginLayoutParams.rightMargin = DensityUtils.dpToPx(15)
                    }
                    else -> {
                        marginLayoutParams.leftMargin = 0
                        marginLayoutParams.rightMargin = DensityUtils.dpToPx(15)
                    }
                }
            }
            val filterModel = mFilterModels[position]
            // The icon is requested at 52 dp square and cropped to a circle; the same drawable is
            // used while loading and on failure.
            val dimension = DensityUtils.dpToPx(52)
            ImageLoader.bindImage(ImageRequest(viewHolder.image, filterModel.iconUrl).setPlaceholderRes(R.drawable.fb).setErrorRes(R.drawable.fb).setRoundAsCircle(true), dimension, dimension)
            if (TextUtils.equals(currentSelectModel?.name, filterModel.name)) {
                viewHolder.selectSign.visibility = View.VISIBLE
                viewHolder.selectSign.setImageResource(R.drawable.buu)
            } else {
                viewHolder.selectSign.visibility = View.GONE
            }
            viewHolder.textView.text = filterModel.name
            viewHolder.itemView.setOnClickListener {
                // The position is the one captured at bind time and the list is read when the tap
                // happens; tapping the already selected name does nothing.
                if (!TextUtils.equals(currentSelectModel?.name, mFilterModels[position].name)) {
                    currentSelectModel = mFilterModels[position]
                    selectListener?.onItemSelected(mFilterModels[position])
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Looks up the icon, selection mark and name views once per holder so that binding can reuse
     * them.
     */
    inner class FilterModelHolder(view: View) : RecyclerView.ViewHolder(view) {
        var image: QuanotoImageView
        var textView: TextView
        var selectSign: ImageView

        init {
            image = view.findViewById(R.id.km)
            selectSign = view.findViewById(R.id.bm1)
            textView = view.findViewById(R.id.d8)
        }
    }
}
