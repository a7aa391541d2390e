/*
 * Binds a VipGuideVo into the cart's VIP guide card: its texts, its icon, an optional help icon
 * that opens SaveMoneyPopup, and an open-card button that tracks the click and routes to
 * openCardUrl. setData is the single entry point. It keeps the last bound value so that an equal
 * value is skipped, and the exposure event fires once per new value.
 */
package com.quanoto.modules.cart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.cart.ImageLoader2
import com.quanoto.base.util.ext.view.ViewExtKt.hideSoftKeyboard
import com.quanoto.base.util.ext.view.ViewExtKt.resetTransform
import com.quanoto.base.util.ext.view.ViewExtKt.setBackgroundTint
import com.quanoto.base.util.ext.view.inflateInto
import com.quanoto.base.util.ext.view.ViewExtKt.setMinHeight
import com.quanoto.base.util.ext.view.ViewExtKt.setVisibilityState
import com.quanoto.modules.cart.CartTrack
import com.quanoto.modules.cart.SaveMoneyPopup
import com.quanoto.modules.cart.model.VipGuideVo
import databinding.CartVipGuideBinding
import router.RouteRequest
import router.RouterInitializer
import app.text.SpannedTextUtils
import ui.text.TextViewUtils
import app.util.StringHelper
import com.quanoto.R

class CartVipGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    var mVipGuideVo: VipGuideVo? = null
    private val binding = CartVipGuideBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        inflateInto(R.layout.cart_vip_guide_view)
    }

    /**
     * Null clears the stored value and resets this view, so the next non-null value is always
     * bound and tracked again.
     */
    fun setData(vipGuideVo: VipGuideVo?) {
        if (vipGuideVo == null) {
            mVipGuideVo = null
            resetTransform(this)
            return
        } else {
            hideSoftKeyboard(this)
        }
        // Compared with equals; an equal value skips rebinding, exposure tracking and listener
        // replacement.
        if (vipGuideVo == mVipGuideVo) {
            return
        }
        mVipGuideVo = vipGuideVo

        CartTrack.trackGuideCardExposure(context, vipGuideVo.utScm)
        binding.mainText.text = SpannedTextUtils.toSpanned(vipGuideVo.mainText)
        TextViewUtils.setText(binding.subDesc, SpannedTextUtils.toSpanned(vipGuideVo.subText))
        // The tint value depends on whether the spanned sub text is empty; the help icon's minimum
        // height is 1 in both cases.
        if (!StringHelper.isEmptyChars(SpannedTextUtils.toSpanned(vipGuideVo.subText))) {
            setBackgroundTint(this, 50)
            setMinHeight(binding.vipMemberQuestion, 1)
        } else {
            setBackgroundTint(this, 40)
            setMinHeight(binding.vipMemberQuestion, 1)
        }
        setVisibilityState(binding.subDesc, 5)
        TextViewUtils.setText(binding.openCardTv, vipGuideVo.openCardText)
        if (!vipGuideVo.pointIcon) {
            resetTransform(binding.vipMemberQuestion)
        }
        if (vipGuideVo.pointIcon) {
            hideSoftKeyboard(binding.vipMemberQuestion)
            // The listeners capture this vipGuideVo, so they are replaced on every rebind of a new
            // value.
            binding.vipMemberQuestion.setOnClickListener {
                SaveMoneyPopup(context, "cartPage").show(vipGuideVo.pointIconVo)
                CartTrack.trackClickWithScm(context, "guide_opencard_bar", null, vipGuideVo.utScm)
            }
        }

        ImageLoader2.loadImageWithError(binding.vipIcon, vipGuideVo.iconImg, 20)
        binding.openCardTv.setOnClickListener {
            CartTrack.trackClickWithScm(context, "guide_card_opening_bar", "-", vipGuideVo.utScm)
            // Adds a skip action built from the button text and utScm as an extra before starting
            // the route.
            RouterInitializer.createRouter(context).url(vipGuideVo.openCardUrl).putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", CartTrack.buildGuideSkipAction(vipGuideVo.openCardText, vipGuideVo.utScm)).start()
        }

        invalidate()
    }
}
