/*
 * Binds one RequestState to a text row of the circle navigation strip. The closed flag, then
 * paused, chooses the text size; paused rows are drawn fake-bold, and retries is used as the alpha
 * of the #333333 text colour. Taps on rows with a non-empty key send action type 1 to the adapter
 * host.
 */
package com.quanoto.goodsdetail.categorydetail.circlenavigation

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import app.state.RequestState
import com.quanoto.goodsdetail.R
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding

@ItemBinding(model = RequestState::class)
class GDCircleViewHolder(itemView: View) :
        CommViewHolder<RequestState>(itemView) {
    private var tvContent: TextView

    init {
        tvContent = itemView.findViewById(R.id.tvContent)
    }

    companion object

    /**
     * Alpha is expected in 0..255, as produced by CycleNavigationLayout.calculateAlphaValue.
     */
    private fun calculateTextColor(alpha: Int): Int {
        val baseColor = Color.parseColor("#333333")
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
    }

    override fun bindVM(model: RequestState?, position: Int, host: CommAdapterHost?) {
        model?.apply {
            // closed is checked first, so a selected row in a closed list still gets 13sp.
            val textSize = when {
                closed -> {
                    13f
                }
                paused -> {
                    16f
                }
                else -> {
                    14f
                }
            }

            if (paused) {
                tvContent.textSize = textSize
                // Fake bold must be reset in the else branch because recycled holders keep the
                // previous row's paint state.
                tvContent.paint.isFakeBoldText = true
            } else {
                tvContent.paint.isFakeBoldText = false
                tvContent.textSize = textSize
            }
            tvContent.setTextColor(calculateTextColor(retries))
            tvContent.text = key
            itemView.setOnClickListener {
                // Blank padding rows ignore taps.
                if (key.isEmpty()) return@setOnClickListener
                host?.apply {
                    sendAction(this, position, 1)
                }
            }
        }
    }

    @Keep
    class _InnerType : CommViewHolder.ValueGetter {
        /**
         * Returns the layout resource used for these rows.
         */
        override fun get(): Int {
            return R.layout.gd_item_circle_navigation
        }
    }
}
