/*
 * A LinearLayout that inflates a three-text layout into itself and restyles it from a
 * CouponFilterModel's selected flag. setData switches the first title's text, all three title
 * colours and the container background between a selected and an unselected look. It then makes
 * the whole view post a CouponFilterHolderEvent on the default EventBus when clicked.
 */
package com.quanoto.modules.search.model.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.layout.ThreeTextBinding
import com.quanoto.R
import com.quanoto.modules.search.model.list.CouponFilterModel
import com.quanoto.modules.search.reconstruction.eventbus.CouponFilterHolderEvent
import de.greenrobot.event.EventBus
import res.ResourceUtils

class CouponFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * LinearLayout.
     */
    private val binding = ThreeTextBinding.inflate(LayoutInflater.from(context), this, true)
    fun setData(dataModel: CouponFilterModel?) {
        // A null model counts as unselected, since the safe call yields null, not true.
        if (dataModel?.selected == true) {
            binding.titleOne.text = context.getString(R.string.search_coupon_get)
            binding.titleOne.setTextColor(ResourceUtils.getColor(context, R.color.tv))
            binding.titleThree.setTextColor(ResourceUtils.getColor(context, R.color.tv))
            binding.titleTwo.setTextColor(ResourceUtils.getColor(context, R.color.tv))
            binding.container.setBackgroundResource(R.drawable.search_coupon_green_1dp_shape)
        } else {
            binding.titleOne.text = context.getString(R.string.coupon_i_couldget)
            binding.titleOne.setTextColor(ResourceUtils.getColor(context, R.color.nf))
            binding.titleThree.setTextColor(ResourceUtils.getColor(context, R.color.nf))
            binding.titleTwo.setTextColor(ResourceUtils.getColor(context, R.color.nf))
            binding.container.setBackgroundResource(R.drawable.search_coupon_drawable)
        }
        // Set again on every setData call; the click only posts an event and changes no styling
        // here.
        this.setOnClickListener {
            EventBus.getDefault().post(CouponFilterHolderEvent())
        }
    }

    companion object
}
