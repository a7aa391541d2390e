/*
 * Shows a ShortCutFilterNode as a 40dp row with its name, and flips the node's isSelected flag
 * when the row is tapped. bindVM finds the text and line views, sets the name, then calls
 * setStatus. The click listener changes the flag on the model object and calls setStatus again, so
 * the row's look follows the flag.
 */
package com.quanoto.modules.search.holder.promotion

import android.graphics.drawable.Drawable
import android.support.annotation.Keep
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.ShortCutFilterNode
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = ShortCutFilterNode::class)
class FilterItemHolder(itemView: View) : BaseViewHolder<ShortCutFilterNode>(itemView) {
    /**
     * Set in bindVM and read by setStatus; until bindVM fills them, the null-safe calls in
     * setStatus do nothing.
     */
    private var tvName: TextView? = null
    private var viewLine: View? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(514192534)
        }
    }

    override fun bindVM(item: ShortCutFilterNode?, position: Int, adapter: AdapterContext) {
        // Runs on every bind, so the row height is 40dp whatever the layout says.
        itemView?.layoutParams?.height = DensityUtils.dpToPx(40)
        tvName = getView(R.id.conditions_text) as TextView?
        viewLine = getView(R.id.conditions_line)
        tvName?.text = item?.showName
        setStatus(item)
        // A new listener is set on each bind and captures this item, so a reused row toggles the
        // node it was last bound to.
        itemView.setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(v: View) {
                ClickTracker.trackClick(v)
                // With a null item this takes the else branch, the assignment is skipped, and the
                // row shows unselected.
                if (item?.isSelected == true) {
                    item?.isSelected = false
                } else {
                    item?.isSelected = true
                }
                setStatus(item)
            }
        })
    }

    private fun setStatus(item: ShortCutFilterNode?) {
        if (item?.isSelected == true) {
            val draw: Drawable? = ContextCompat.getDrawable(context, R.drawable.red_selected)
            // setCompoundDrawables draws with the bounds it is given, so the icon needs bounds set
            // first or it has no size.
            draw?.setBounds(0, 0, draw.minimumWidth,
                    draw.minimumHeight)
            tvName?.setTextColor(ContextCompat.getColor(context, R.color.red))
            tvName?.setCompoundDrawables(null, null, draw, null)
            viewLine?.visibility = View.VISIBLE
        } else {
            tvName?.setTextColor(ContextCompat.getColor(context, R.color.text_color_black))
            tvName?.setCompoundDrawables(null, null, null, null)
            viewLine?.visibility = View.GONE
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(1045935699)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get() = R.layout.conditions_item
    }
}
