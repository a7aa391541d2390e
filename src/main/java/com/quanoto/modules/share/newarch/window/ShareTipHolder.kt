/*
 * Binds a tip row by rendering the HTML title and content through a custom tag handler and setting
 * the icon's top margin. The margin is 4dp when the title sets a font size; otherwise the holder
 * restores the layout's original margin. The icon comes from a URL load or from bundled drawables
 * chosen by position. The original margin is cached on the first bind, so a recycled holder can
 * undo the 4dp offset on later binds.
 */
package com.quanoto.modules.share.newarch.window

import android.support.annotation.Keep
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.ui.HtmlTagHandler
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import app.image2.ImageLoaderManager
import com.bradelor.refresh.util.DensityUtil
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = ShareCommissionTip::class)
class ShareTipHolder(view: View?) : BaseViewHolder<ShareCommissionTip>(view) {
    /**
     * Top margin read on the first bind, before this holder changes it; it stays null if the
     * icon's params are not LinearLayout params.
     */
    private var defaultIconTopMargin: Int? = null

    override fun bindVM(tip: ShareCommissionTip?, i: Int, adapter: AdapterContext?) {
        val tipIcon = getView<ImageView>(R.id.dxy)
        val tipTitle = getView<TextView>(R.id.dxz)
        val tipContent = getView<TextView>(R.id.dy4)
        val htmlTextViewTagHandler = HtmlTagHandler()
        // A null tip renders an empty title and empty content instead of failing.
        tipTitle.text = Html.fromHtml(HtmlTagHandler.overrideTags(tip?.htmlTitleText ?: ""), null, htmlTextViewTagHandler)
        tipContent.text = Html.fromHtml(HtmlTagHandler.overrideTags(tip?.htmlContentText ?: ""), null, htmlTextViewTagHandler)
        // A title with its own font size pushes the icon down a little
        val layoutParam = tipIcon.layoutParams as? LinearLayout.LayoutParams
        // Captured only once, so the cached value is the inflated margin and never a 4dp value set
        // by an earlier bind.
        if (defaultIconTopMargin == null) defaultIconTopMargin = layoutParam?.topMargin
        // This is a plain substring test on the raw HTML, so a title containing "<font size=" or a
        // style with "font-size" both take the 4dp branch.
        if ((tip?.htmlTitleText ?: "").contains("font size") || (tip?.htmlTitleText ?: "").contains("font-size")) {
            layoutParam?.topMargin = DensityUtil.dp2px(4F)
            tipIcon.layoutParams = layoutParam
        } else if (layoutParam != null) {
            // Restores the cached margin so a recycled row that last showed a sized title does not
            // keep the 4dp offset.
            defaultIconTopMargin?.let { layoutParam.topMargin = it }
            tipIcon.layoutParams = layoutParam
        }
        // Without an icon URL, positions 0 to 2 each get their own bundled icon, and later
        // positions show no image.
        if (TextUtils.isEmpty(tip?.iconUrl)) {
            when (i) {
                0 -> tipIcon.setImageDrawable(context.resources.getDrawable(R.drawable.b8q))
                1 -> tipIcon.setImageDrawable(context.resources.getDrawable(R.drawable.b8n))
                2 -> tipIcon.setImageDrawable(context.resources.getDrawable(R.drawable.b8p))
                else -> tipIcon.setImageDrawable(null)
            }
        } else {
            // Both callbacks do nothing, so on a failed load this holder sets no fallback image,
            // unlike the position-based bundled icons.
            ImageLoaderManager.loadBitmapAsync(tip?.iconUrl, tipIcon).subscribe(ImageSuccessConsumer(), ImageErrorConsumer())
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {

        /**
         * Layout resource for tip rows, returned through the LayoutIdProvider interface.
         */
        override fun get(): Int {
            return R.layout.aha
        }

        companion object {
            init {
                ReportUtil.addClassCallTime(-917302910)
                ReportUtil.addClassCallTime(1912122025)
            }
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-904824697)
        }
    }
}
