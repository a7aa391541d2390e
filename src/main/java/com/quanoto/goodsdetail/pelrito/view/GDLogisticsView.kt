/*
 * Shows a product's delivery-time line in a single text view. setData converts the JSON payload
 * into a Logistics model and hides the view when there is no timeliness text. Otherwise it builds
 * a spannable string: an optional tag is drawn as a rounded-rect bitmap over its own characters.
 * An optional guarantee tip adds a trailing arrow icon and makes the whole text open a bottom
 * popup.
 */
package com.quanoto.goodsdetail.pelrito.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.base.ui.image.RoundRectDrawable
import com.quanoto.base.ui.image.TextCenterImageSpan
import com.quanoto.goodsdetail.R
import com.quanoto.goodsdetail.pelrito.model.Logistics
import com.quanoto.goodsdetail.popup.GDGuaranteeTipPopupWindow
import com.quanoto.goodsdetail.utils.TextBitmapUtils

import app.util.DensityUtils
import app.util.StringHelper
import app.util.ColorDrawables

import res.ResourceUtils

import pelrito.widget.LogisticsWidgetNode

class GDLogisticsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Created on the first click, then reused and rebound to the latest model on every later
     * click.
     */
    private var mPopupWindow: GDGuaranteeTipPopupWindow? = null

    init {
        initView()
    }

    private fun initView() {
        setTextColor(0xff222222.toInt())
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        setLineSpacing(DensityUtils.scaleInt(1).toFloat(), 1f)
    }

    fun setData(data: JSONObject?, logisticsWidgetNode: LogisticsWidgetNode?) {
        if (data == null) {
            visibility = GONE
            return
        }
        val b = JSON.toJavaObject(data, Logistics::class.java)
        // A blank timeliness hides the view even when a tag or guarantee tip is present.
        if (StringHelper.isBlank(b.logisticsTimeliness)) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        val hideLogisticsTag = b.hideLogisticsTag // 隐藏物流标签
        // True only when the tag text is non-empty and the payload does not ask to hide it.
        val hasTag = !(!StringHelper.isNotEmpty(b.logisticsTag)) && !hideLogisticsTag
        val hasGuarantee = b.logisticsGuaranteeTip != null
        val textColor = ColorDrawables.parseColorOrDefault(b.logisticsTagTextColor, Color.RED)
        val bgColor = ColorDrawables.parseColorOrDefault(b.logisticsTagBgColor, -0xf10)
        // 物流文本颜色与标签色统一
        if (hideLogisticsTag) setTextColor(textColor) else setTextColor(0xff222222.toInt())
        // With neither tag nor guarantee, the plain timeliness string is shown without spans.
        if (!hasTag && !hasGuarantee) {
            text = b.logisticsTimeliness
            return
        }
        val sb = StringBuilder()
        if (hasTag) {
            // The two spaces stay visible as a gap, because the image span later covers only the
            // tag's own characters.
            sb.append(b.logisticsTag + "  ")
        }
        sb.append(b.logisticsTimeliness)
        if (hasGuarantee) {
            // Only the last of these two spaces is replaced by the arrow. For example, tag "Fast"
            // plus "2 days" gives "Fast  2 days  " (length 14): the tag image covers 0..4 and the
            // arrow covers 13..14.
            sb.append("  ")
        }
        val result = SpannableString(sb)
        if (hasTag) {
            val tagLen = b.logisticsTag.length
            val tagBitmap = TextBitmapUtils.createTextBitmap(context, RoundRectDrawable(DensityUtils.scaleInt(22), bgColor, 0, 0), b.logisticsTag, 11, textColor, 12)
            val imageSpan = TextCenterImageSpan(tagBitmap)
            result.setSpan(imageSpan, 0, tagLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (hasGuarantee) {
            val drawable = ResourceUtils.getDrawable(context, R.drawable.arrow_tip)!!
            drawable.setBounds(0, 0, DensityUtils.dpToPx(11f), DensityUtils.dpToPx(11f))
            val imageSpan = TextCenterImageSpan(drawable)
            // Covers just the final character, so one plain space remains before the arrow.
            result.setSpan(imageSpan, sb.length - 1, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val starSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (mPopupWindow == null) {
                        mPopupWindow = GDGuaranteeTipPopupWindow(context)
                    }
                    mPopupWindow!!.bindLogistics(b)
                    mPopupWindow!!.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
                }

                // keeps the text's own color and no underline
                override fun updateDrawState(ds: TextPaint) {}
            }
            // Spans the whole string, so a tap anywhere on the text opens the guarantee popup, not
            // just a tap on the arrow.
            result.setSpan(starSpan, 0, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Without a movement method the ClickableSpan never receives touch events.
        movementMethod = LinkMovementMethod.getInstance()
        text = result
    }
}
