/*
 * Hosts three SingleLabelItemView rows from one inflated layout and binds up to the first three
 * models of a list to them, hiding rows that have no model. Each row gets its position as index
 * before its data, and that index decides which count it shows. mIsSupportTrans starts false; when
 * false, the block gets a fixed height, and when true, the height is left alone and the rows use a
 * 60-unit picture.
 */
package com.quanoto.modules.brick.label.vertical

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.util.DensityUtils
import res.ResourceUtils
import com.quanoto.R
import com.quanoto.modules.brick.label.model.LabelDataModel
import ui.binding2.LabelListItemBinding
import jump.ActivityUtils

class ThreeLabelsVerticalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LabelListItemBinding.inflate(LayoutInflater.from(context), this, true)
    private val picWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30F)) / 2
    private var mIsSupportTrans = false

    @JvmOverloads
    fun setData(data: MutableList<LabelDataModel>?, listener: ActivityUtils? = null) {
        // A null list leaves the rows as they were; an empty list hides all three.
        if (data == null) return
        if (!mIsSupportTrans) {
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(-1, -2)
            }
            // Same height formula as SingleLabelVerticalView: half the screen width after margins
            // plus a scaled 138.
            layoutParams.height = picWidth + DensityUtils.scaleInt(138)
        }

        // Only the first three entries are used. Rows beyond data.size are hidden.
        for (i in 0..2) {
            if (i < data.size) {
                val childView = when (i) {
                    0 -> {
                        binding.firstLabel.visibility = VISIBLE
                        binding.firstLabel
                    }
                    1 -> {
                        binding.secondLabel.visibility = VISIBLE
                        binding.secondLabel
                    }
                    else -> {
                        binding.thirdLabel.visibility = VISIBLE
                        binding.thirdLabel
                    }
                }
                // Set before setData because the row applies its picture width while binding.
                if (mIsSupportTrans) {
                    childView.setPicWidth(60)
                }
                // The index must also come before the data, since it chooses the count text.
                childView.setIndex(i)
                childView.setData(data[i], listener)
            } else {
                when (i) {
                    0 -> binding.firstLabel.visibility = GONE
                    1 -> binding.secondLabel.visibility = GONE
                    else -> binding.thirdLabel.visibility = GONE
                }
            }
        }
    }

    init {
        setBackgroundColor(ResourceUtils.getColor(context, R.color.tv))
    }

}
