/*
 * A row view that shows one insurance option as a text label with a tag beside it, and restyles
 * both from a three-state status. The constructors inflate the layout and look up both text views.
 * setData fills the label and by default resets the status. Each status assignment restyles the
 * row through setStyleByStatus, so status must not be assigned before initView has run.
 */
package com.quanoto.sku.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import app.util.ColorDrawables
import app.util.DensityUtils
import com.quanoto.modules.sku.model.GoodsDetailInsurance

class InsuranceItem : LinearLayout {

    private lateinit var mTextTv : TextView
    private lateinit var mTagTv: TextView
    /**
     * The initializer writes the backing field without calling the setter, so no style is applied
     * until status is first assigned.
     */
    var status: Status = Status.UNSELECTED
        set(value) {
            field = value
            setStyleByStatus()
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Only this constructor calls initView; the other two constructors delegate to it.
        initView()
    }

    private fun setStyleByStatus(){
        when(status){
            Status.SELECTED -> {
                mTagTv.visibility = View.VISIBLE
                mTextTv.setBackgroundResource(com.quanoto.R.drawable.v18_ply_bg_gap_daily_sku_usable)
                mTextTv.setTextColor(ColorDrawables.getColorRes(R.color.nf))
                mTagTv.setTextColor(ColorDrawables.getColorRes(R.color.tv))
            }
            Status.UNSELECTED -> {
                // INVISIBLE keeps the tag's space in the layout, so the row does not change width
                // between states.
                mTagTv.visibility = View.INVISIBLE
                mTextTv.setBackgroundResource(com.quanoto.R.drawable.v18_ply_bg_gap_daily_sku_normal)
                mTextTv.setTextColor(ColorDrawables.getColorRes(R.color.rt))
                mTagTv.setTextColor(ColorDrawables.getColorRes(R.color.rt))
            }
            // Uses the same background and hidden tag as UNSELECTED and differs only in the text
            // color of both views.
            Status.CANNOT_ENABLE -> {
                mTagTv.visibility = View.INVISIBLE
                mTextTv.setBackgroundResource(com.quanoto.R.drawable.v18_ply_bg_gap_daily_sku_normal)
                mTextTv.setTextColor(ColorDrawables.getColorRes(R.color.hs))
                mTagTv.setTextColor(ColorDrawables.getColorRes(R.color.hs))
            }
        }
    }

    fun initView(){
        inflate(context, com.quanoto.R.layout.view_insurance_item,this)

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(0, DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f), DensityUtils.dpToPx(5f))

        mTextTv = findViewById(com.quanoto.R.id.sku_insurance_item_text)
        mTagTv = findViewById(com.quanoto.R.id.sku_insurance_item_tag)

    }
    @SuppressLint("SetTextI18n")
    fun setData(value: GoodsDetailInsurance.GoodsDetailInsuranceValue?, init: Boolean = true) {
        // A null value leaves the text, status and style unchanged.
        value ?: return
        // Type 1 shows a fixed label instead of the price, so a name "A" gives "A | 赠送". Any other
        // type shows the price, as in "A | 99".
        if (value.type == 1) {
            mTextTv.text = value.name + " | " + "赠送"
        } else {
            mTextTv.text = value.name + " | " + value.price
        }
        // With init false, only the text is updated and the current status and style are kept.
        if (init)
            status = Status.UNSELECTED
    }

    enum class Status{
        CANNOT_ENABLE, SELECTED, UNSELECTED
    }
}
