/*
 * Shows a compact sticky VIP bar bound from a VipGuideVo, with exposure tracking tied to actually
 * becoming visible. show and setData may arrive in either order. show records a request in
 * showFlag and makes the bar visible only once scmInfo is known, and setData applies a pending
 * request after binding. hide cancels the request. Each switch to VISIBLE through show or setData
 * tracks one exposure with the bound utScm.
 */
package com.quanoto.modules.cart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.cart.ImageLoader2
import com.quanoto.base.util.ext.view.ViewExtKt.hideSoftKeyboard
import com.quanoto.base.util.ext.view.ViewExtKt.resetTransform
import com.quanoto.modules.cart.CartTrack
import com.quanoto.modules.cart.SaveMoneyPopup
import com.quanoto.modules.cart.model.VipGuideVo
import databinding.CartVipStickyBinding
import router.RouteRequest
import router.RouterInitializer
import app.text.SpannedTextUtils
import ui.text.TextViewUtils

class CartVipStickyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * utScm of the bound data; while it is null, show cannot make the bar visible.
     */
    private var scmInfo: String? = null
    /**
     * Set by show, and cleared by hide or by setData when it applies the request.
     */
    private var showFlag: Boolean = false
    private val binding = CartVipStickyBinding.inflate(LayoutInflater.from(context), this)

    init {
        resetTransform(this)
    }

    fun setData(vipGuideVo: VipGuideVo?) {
        // Cleared first so a null value leaves no stale utScm for show to use.
        scmInfo = null
        if (vipGuideVo == null) {
            resetTransform(this)
        }
        vipGuideVo ?: return
        scmInfo = vipGuideVo.utScm
        binding.mainText.text = SpannedTextUtils.toSpanned(vipGuideVo.mainText)
        TextViewUtils.setText(binding.cartStickySubTv, SpannedTextUtils.toSpanned(vipGuideVo.shortSubText))
        val pointIconView = binding.pointIcon
        if (vipGuideVo.pointIcon) {
            pointIconView.visibility = View.VISIBLE
            pointIconView.setOnClickListener {
                val popup = SaveMoneyPopup(it.context, "cartPage")
                popup.show(vipGuideVo.pointIconVo)
                CartTrack.trackClickWithScm(it.context, "guide_opencard_bar", null, vipGuideVo.utScm)
            }
        }
        if (!vipGuideVo.pointIcon) {
            resetTransform(pointIconView)
        }

        ImageLoader2.loadImageWithError(binding.vipIcon, vipGuideVo.iconImg, 20)

        TextViewUtils.setText(binding.openCardTv, vipGuideVo.openCardText)
        binding.openCardTv.setOnClickListener {
            CartTrack.trackClickWithScm(context, "guide_card_opening_bar", "-", vipGuideVo.utScm)
            RouterInitializer.createRouter(context).url(vipGuideVo.openCardUrl).putExtra<RouteRequest>("com_quanoto_modules_track_skip_action", CartTrack.buildGuideSkipAction(vipGuideVo.openCardText, vipGuideVo.utScm)).start()
        }
        // Empty listener: clicks on the bar itself do nothing.
        setOnClickListener { }

        // Applies a pending show. For example, show() before any data only sets the flag; setData
        // then makes the bar visible and tracks exposure once, and if the bar was already visible
        // no second event is sent.
        if (showFlag) {
            showFlag = false
            if (visibility != View.VISIBLE) scmInfo?.let { CartTrack.trackGuideCardExposure(context, it) }
            visibility = View.VISIBLE
        }
    }

    fun show() {
        showFlag = true
        // With scmInfo null only the flag remains, and the next setData shows the bar; the flag
        // also stays true after showing here, so that setData clears it without tracking again.
        if (scmInfo != null && visibility != View.VISIBLE) {
            CartTrack.trackGuideCardExposure(context, scmInfo!!)
            visibility = View.VISIBLE
        }
    }

    fun hide() {
        showFlag = false
        resetTransform(this)
    }
}
