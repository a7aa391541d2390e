/*
 * Horizontal strip of filter choices that tracks one selected model by name and reports taps to a
 * listener. Assigning mFilterModels picks a default when nothing is selected yet. It uses the
 * cached BeautifySettings name when useCacheFilter is set, and falls back to the first model;
 * useCacheFilter must therefore be set before the list is assigned. The inner adapter reads
 * mFilterModels and currentSelectModel directly and marks the row whose name matches. A tap moves
 * the selection, tells the listener and redraws, and showing the view scrolls to the selected row.
 */
package com.quanoto.modules.seeding.videoedit.effect.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.brick.image.ImageRequest
import app.shared.module.seeding.videoedit.BeautifySettings
import com.quanoto.modules.seeding.videoedit.senseme.effect.FilterModel
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.R
import com.taobao.codetrack.sdk.util.ReportUtil

class VideoFilterRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Called only when a tap changes the selection, never when the setter picks a default.
     */
    var selectListener: OnModelSelectListener? = null
    /**
     * Matched by name everywhere in this class. It is not cleared when a new list is assigned, so
     * an existing selection survives and no default is chosen.
     */
    var currentSelectModel: FilterModel? = null
    var useCacheFilter: Boolean = false

    var mFilterModels: List<FilterModel> = ArrayList()
        set(value) {
            field = value
            //假如currentSelectModel是空，并且models不为空
            //它默认为第一个
            if (currentSelectModel == null && value.isNotEmpty()) {
                // The loop does not stop at a match, so if several models share the cached name,
                // the last one is selected.
                if (useCacheFilter) {
                    //更新上次缓存选中的选项
                    for (item in value) {
                        if (TextUtils.equals(item.name, BeautifySettings.getFilterName())) {
                            currentSelectModel = item
                        }
                    }
                }
                if (currentSelectModel == null) {
                    currentSelectModel = value[0]
                }
            }
            notifyDataSetChanged()
        }

    init {
        adapter = ModelAdapter()
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    /**
     * Returns the position of the first model whose name equals the selection's name, or -1 when
     * the list is empty, nothing is selected, or the name is absent.
     */
    fun currentIndex(): Int {
        if (mFilterModels.isNotEmpty() && currentSelectModel != null) {
            for (ii in 0 until mFilterModels.size) {
                if (TextUtils.equals(mFilterModels.get(ii).name, currentSelectModel?.name)) {
                    return ii
                }
            }
        }
        return -1
    }

    /**
     * Linear search that returns the first model with this name, or null. TextUtils.equals treats
     * two nulls as equal, so a null name matches a model whose name is null.
     */
    fun getSelectItem(name: String?): FilterModel? {
        for (item in mFilterModels) {
            if (TextUtils.equals(name, item.name)) {
                return item
            }
        }
        return null
    }

    /**
     * Redraws every row through whatever adapter is set; it does nothing if the adapter is null.
     */
    fun notifyDataSetChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            // Runs 10 ms later rather than inline, and the selection is checked again when the
            // posted block runs.
            postDelayed({
                if (currentSelectModel != null) {
                    scrollToPosition(currentIndex())
                }
            }, 10)
        }
    }

    inner class ModelAdapter : RecyclerView.Adapter<ModelViewHolder>() {
        override fun getItemCount(): Int {
            return mFilterModels.size
        }

        /**
         * Loads the icon as a circle at 52 dp square, with the same placeholder shown while
         * loading and on failure.
         */
        fun loadIcon(iconUrl: String, imageView: QuanotoImageView) {
            val request = ImageRequest(imageView, iconUrl)
            request.setDefaultImage(R.drawable.m_seeding_placeholder_default)
            request.setFailureImage(R.drawable.m_seeding_placeholder_default)
            request.setCircle(true)
            ImageLoader.loadImage(request, DensityUtils.dpToPx(52), DensityUtils.dpToPx(52))
        }

        override fun onBindViewHolder(holder: ModelViewHolder, position: Int) {
            // Positions outside the current list are ignored, and the holder keeps its old
            // content.
            if (position < 0 || position >= mFilterModels.size) return
            if (holder.itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                // The first item gets 15 dp on both sides and every other item only on the right.
                // This gives 15 dp at each end of the strip and 15 dp gaps between items.
                if (position == 0) {
                    //最左侧
                    lp.leftMargin = DensityUtils.dpToPx(15)
                    lp.rightMargin = DensityUtils.dpToPx(15)
                } else {
                    lp.leftMargin = 0
                    lp.rightMargin = DensityUtils.dpToPx(15)
                }
            }
            loadIcon(mFilterModels[position].iconUrl, holder.imageView)
            // Only the row whose name matches the selection shows the check icon; the others are
            // set to GONE.
            if (TextUtils.equals(currentSelectModel?.name, mFilterModels[position].name)) {
                holder.selectSignView.setVisibility(View.VISIBLE)
                holder.selectSignView.setImageResource(R.drawable.seeding_choice_icon)
            } else {
                holder.selectSignView.setVisibility(View.GONE)
            }
            holder.textView.text = mFilterModels[position].name
            // Tapping the already-selected item does nothing. Tapping any other item makes it the
            // selection, notifies the listener and redraws all rows so the check mark moves.
            holder.itemView.setOnClickListener {
                if (!TextUtils.equals(currentSelectModel?.name, mFilterModels[position].name)) {
                    currentSelectModel = mFilterModels[position]
                    selectListener?.onModelSelected(mFilterModels[position])
                    notifyDataSetChanged()
                }
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModelViewHolder {
            return ModelViewHolder(LayoutInflater.from(context).inflate(R.layout.video_filter_item, parent, false))
        }

    }

    /**
     * Views are looked up once per holder, so the item layout must contain all three ids.
     */
    inner class ModelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var imageView: QuanotoImageView = itemView.findViewById(R.id.image) as QuanotoImageView

        var selectSignView: ImageView = itemView.findViewById(R.id.image_select_sign) as ImageView

        var textView: TextView = itemView.findViewById(R.id.text) as TextView

    }

    interface OnModelSelectListener {
        fun onModelSelected(model: FilterModel)
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-94236949)
        }
    }
}
