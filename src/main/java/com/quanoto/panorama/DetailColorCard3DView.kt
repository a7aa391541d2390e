/*
 * A two-option toggle between a 3D choice (titleText) and a normal choice (subtitleText): the
 * selected text is bold at 14dp, the other plain at 13dp. A click restyles the view and then
 * notifies the listener. The listener is still null during init, so the initial 3D selection
 * reports nothing. showNoneStyle clears both texts so neither looks chosen.
 */
package com.quanoto.panorama

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import bindings.TextPairBinding

class DetailColorCard3DView : LinearLayout {

    constructor(context: Context?) : super(context)

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    private val binding: TextPairBinding = TextPairBinding.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        setBackground(getContext().getResources().getDrawable(R.drawable.print_bor))
        show3DStyle()

        // The listener fires on every click, even when this option was already selected and
        // show3DStyle returned early.
        binding.titleText.setOnClickListener {
            show3DStyle()
            colorCard3DSelectListener?.on3DSelected()
        }

        binding.subtitleText.setOnClickListener {
            showNormalStyle()
            colorCard3DSelectListener?.onNormalSelected()
        }
    }

    /**
     * Returns early if the 3D text is already selected; otherwise it moves bold, selection and the
     * 14dp size from the subtitle text to the title text.
     */
    fun show3DStyle() {
        //已经选中了，忽略
        if (binding.titleText!!.isSelected) {
            return
        }

        binding.subtitleText!!.getPaint().setFakeBoldText(false)
        binding.subtitleText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
        binding.subtitleText!!.setSelected(false)

        binding.titleText!!.getPaint().setFakeBoldText(true)
        binding.titleText!!.setSelected(true)
        binding.titleText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
    }

    /**
     * Resets whichever text is selected to plain 13dp; afterwards both show3DStyle and
     * showNormalStyle pass their early checks and restyle.
     */
    fun showNoneStyle() {
        if (binding.subtitleText!!.isSelected) {
            binding.subtitleText!!.getPaint().setFakeBoldText(false)
            binding.subtitleText!!.setSelected(false)
            binding.subtitleText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
        }

        if (binding.titleText!!.isSelected) {
            binding.titleText!!.getPaint().setFakeBoldText(false)
            binding.titleText!!.setSelected(false)
            binding.titleText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)
        }
    }

    /**
     * Mirror of show3DStyle: returns early if the subtitle text is selected, otherwise it moves
     * the selected style onto it.
     */
    fun showNormalStyle() {
        if (binding.subtitleText!!.isSelected) {
            return
        }

        binding.titleText!!.getPaint().setFakeBoldText(false)
        binding.titleText!!.setSelected(false)
        binding.titleText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F)

        binding.subtitleText!!.getPaint().setFakeBoldText(true)
        binding.subtitleText!!.setSelected(true)
        binding.subtitleText!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
    }

    interface ColorCard3DSelectListener {
        fun on3DSelected()

        fun onNormalSelected()
    }

    /**
     * Optional; while null, clicks only restyle the texts.
     */
    var colorCard3DSelectListener: ColorCard3DSelectListener? = null
}
