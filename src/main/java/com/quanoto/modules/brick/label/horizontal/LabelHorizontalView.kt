/*
 * Hosts up to three LabelHorizontalItemView slots over a background image sized to the item row.
 * setData fills the slots in order from the list, giving each its position before its data so the
 * item can style itself as left, middle or right.
 */
package com.quanoto.modules.brick.label.horizontal

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.quanoto.R
import app.util.DensityUtils
import com.quanoto.modules.brick.label.LabelClickListener
import com.quanoto.modules.brick.label.model.LabelDataModel

class LabelHorizontalView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context,R.layout.label_horizontal_view,this)
        // The background height is the item width without the final minus 1, plus 36dp; at 1080 px
        // and density 3 that is 1006 / 3 + 108 = 443 px.
        findViewById<ImageView>(R.id.iv_label_horizontal_bg).layoutParams.height = (((DensityUtils.getScreenWidth().minus(DensityUtils.dpToPx(24))).minus(2) / 3) + DensityUtils.dpToPx(36))
        setBackgroundColor(ContextCompat.getColor(context,R.color.color_f0f0f0))
    }

    @JvmOverloads
    fun setData(labelDataModel: List<LabelDataModel>?,listener: LabelClickListener? = null) {
        (labelDataModel ?: null)?.let { list ->
            for (position in 0 until 3) {
                // Only the first three entries are shown; slots past the list size are not hidden
                // here, so they keep their earlier visibility.
                if (list.size > position) {
                    var itemView : LabelHorizontalItemView? = null
                    when(position) {
                        0 -> {
                            findViewById<LabelHorizontalItemView>(R.id.iv_label_one_item).visibility = View.VISIBLE
                            itemView = findViewById(R.id.iv_label_one_item)
                        }
                        1 -> {
                            findViewById<LabelHorizontalItemView>(R.id.iv_label_two_item).visibility = View.VISIBLE
                            itemView = findViewById(R.id.iv_label_two_item)
                        }
                        else -> {
                            findViewById<LabelHorizontalItemView>(R.id.iv_label_three_item).visibility = View.VISIBLE
                            itemView = findViewById(R.id.iv_label_three_item)
                        }
                    }
                    // The index must be set before setData, which reads it.
                    itemView.setIndex(position)
                    itemView.setData(list[position],listener)
                }
            }
        }
    }
}
