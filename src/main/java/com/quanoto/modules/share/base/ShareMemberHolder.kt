/*
 * Binds a ShareMemberTip to a list row: the title and content strings are parsed as HTML through
 * HtmlTagHandler, and the content goes to both a short and an expanded text view. After layout the
 * row shows whichever container fits the text. The icon's top margin is saved in a view tag on
 * first bind, so recycled rows can return to it after a title with a font size moved it. A click
 * on the container reports the position, the container id and linkUrl to the adapter host.
 */
package com.quanoto.modules.share.base

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import com.quanoto.base.ui.HtmlTagHandler
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import app.image2.ImageLoaderManager
import app.util.DensityUtils

@ItemBinding(model = ShareMemberTip::class)
class ShareMemberHolder(itemView: View) : CommViewHolder<ShareMemberTip>(itemView) {

    override fun bindVM(vm: ShareMemberTip?, position: Int, adapterHost: CommAdapterHost?) {
        val container = getView<View>(R.id.aib)
        val iconView = getView<ImageView>(R.id.aia)
        val titleView = getView<TextView>(R.id.aic)
        val tipsView = getView<TextView>(R.id.ai_)
        val commentContent = getView<RelativeLayout>(R.id.ai8)
        val commentContentMore = getView<TextView>(R.id.comment_content_more)
        val tipsMoreContainer = getView<RelativeLayout>(R.id.ai9)

        // 使用Html.fromHtml 设置文本
        val tagHandler = HtmlTagHandler()
        // A null model or null title becomes an empty string, so fromHtml always gets text; no
        // ImageGetter is passed, only the tag handler.
        titleView.text = Html.fromHtml(tagHandler.preprocessHtml(vm?.htmlTitleText ?: ""), null,
                tagHandler)

        // Parsed once and set on both tipsView and commentContentMore, so the two views always
        // show the same content.
        val processHtml = Html.fromHtml(tagHandler.preprocessHtml(vm?.htmlContentText ?: ""), null,
                tagHandler)
        val iconParams = iconView.layoutParams as? LinearLayout.LayoutParams
        // Saves the layout's original top margin only when the tag is empty, so later binds of a
        // recycled view keep the first value.
        if (iconParams != null && iconView.getTag(R.id.aia) == null) iconView.setTag(R.id.aia, iconParams.topMargin)
        // A title such as "<font size=...>" or one with "font-size" moves the icon to 4dp; any
        // other title restores the saved margin.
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
        tipsView.text = processHtml
        commentContentMore.text = processHtml

        //更多语句
        tipsView.post {
            // Posted so the check runs after layout. An ellipsized last line means the content was
            // cut, so the expanded container replaces the short one; a missing layout counts as 0,
            // not cut.
            if (tipsView.layout?.getEllipsisCount(tipsView.lineCount - 1) ?: 0 > 0) {
                commentContent.visibility = View.GONE
                tipsMoreContainer.visibility = View.VISIBLE
            } else {
                commentContent.visibility = View.VISIBLE
                tipsMoreContainer.visibility = View.GONE
            }
        }
        // A null or empty iconUrl shows the default drawable, which is also what a failed load
        // falls back to.
        if (TextUtils.isEmpty(vm?.iconUrl)) {
            iconView.setImageDrawable(context.resources.getDrawable(R.drawable.asn))
        } else {
            ImageLoaderManager.loadBitmapAsync(vm?.iconUrl, iconView).subscribe({
            }, {
                iconView.setImageDrawable(context.resources.getDrawable(R.drawable.asn))
            })
        }
        container.setOnClickListener {
            // linkUrl may be null and is passed on as it is.
            sendAction(adapterHost, position, container.id, vm?.linkUrl)
        }
    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.xj
        }
    }
}
