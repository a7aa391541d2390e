/*
 * Binds a ShareCommissionTip to a row with an HTML title, HTML tip text and an icon. It repeats
 * the icon-margin handling of ShareMemberHolder: the first bind saves the icon's top margin in a
 * view tag, a title holding a font size moves it to 4dp, and other titles restore it, so recycled
 * rows do not keep a stale margin. Unlike that holder it sets no click listener and does no
 * ellipsis check.
 */
package com.quanoto.modules.share.base

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import com.quanoto.base.ui.HtmlTagHandler
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import app.image2.ImageLoaderManager
import app.util.DensityUtils

@ItemBinding(model = ShareCommissionTip::class)
class ShareTipHolder(itemView: View) : CommViewHolder<ShareCommissionTip>(itemView) {

    override fun bindVM(vm: ShareCommissionTip?, position: Int, adapterHost: CommAdapterHost?) {
        val iconView = getView<ImageView>(R.id.aia)
        val titleView = getView<TextView>(R.id.aic)
        val tipsView = getView<TextView>(R.id.ai7)

        // 使用Html.fromHtml 设置文本
        val tagHandler = HtmlTagHandler()
        // Null model or null text becomes an empty string before preprocessing, so both views are
        // always given a value.
        titleView.text = Html.fromHtml(tagHandler.preprocessHtml(vm?.htmlTitleText ?: ""), null, tagHandler)
        tipsView.text = Html.fromHtml(tagHandler.preprocessHtml(vm?.htmlContentText ?: ""), null, tagHandler)

        val iconParams = iconView.layoutParams as? LinearLayout.LayoutParams
        // Stored only while the tag is empty, so the first bound margin is the one later restored.
        if (iconParams != null && iconView.getTag(R.id.aia) == null) iconView.setTag(R.id.aia, iconParams.topMargin)
        // For example a title "<span style='font-size:..'>" matches "font-size" and gets a 4dp
        // margin; plain text restores the saved value.
        if (vm?.htmlTitleText?.contains("font size") == true || vm?.htmlTitleText?.contains("font-size") == true) {
            val layoutParams = iconView.layoutParams as? LinearLayout.LayoutParams
            layoutParams?.apply {
                topMargin = DensityUtils.dpToPx(4F)
            }
            iconView.layoutParams = layoutParams
        } else if (iconParams != null) {
            // The tag is set just above whenever iconParams is non-null, so this cast finds an
            // Int.
            iconParams.topMargin = iconView.getTag(R.id.aia) as Int
            iconView.layoutParams = iconParams
        }
        if (TextUtils.isEmpty(vm?.iconUrl)) {
            // Without a URL, the default icon depends on row position. Only rows 0 to 2 have one,
            // and other rows have their icon cleared here.
            when(position) {
                0 -> iconView.setImageDrawable(context.resources.getDrawable(R.drawable.aso))
                1 -> iconView.setImageDrawable(context.resources.getDrawable(R.drawable.asm))
                2 -> iconView.setImageDrawable(context.resources.getDrawable(R.drawable.asp))
                else -> iconView.setImageDrawable(null)
            }
        } else {
            // Neither callback sets a drawable, so a failed load does not fall back to the
            // position-based icons.
            ImageLoaderManager.loadBitmapAsync(vm?.iconUrl, iconView).subscribe({
            }, {
            })
        }
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            // @Keep retains this class through code shrinking; get returns the row layout
            // R.layout.xk.
            return R.layout.xk
        }
    }

}
