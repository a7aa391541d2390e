/*
 * Binds a ShareMemberTip to a list row by rendering HTML title and content, adjusting the icon
 * margin and loading the icon. The same content goes into two layouts, and a posted
 * EllipsisRunnable decides which one shows. Clicks go through sendAction.
 */
package com.quanoto.modules.share.newarch.window

import android.support.annotation.Keep
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.R
import com.quanoto.base.ui.HtmlTagHandler
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import app.image2.ImageLoaderManager
import com.bradelor.refresh.util.DensityUtil
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = ShareMemberTip::class)
class ShareMemberHolder(view: View) : BaseViewHolder<ShareMemberTip>(view) {

    /**
     * Records the icon's first-seen top margin so recycled rows can restore it after the 4dp
     * override.
     */
    private var defaultIconTopMargin: Int? = null

    override fun bindVM(tip: ShareMemberTip?, position: Int, adapter: AdapterContext?) {
        val clickView = getView<View>(R.id.dxx)
        val iconImg = getView(R.id.dxy) as ImageView
        val titleTv = getView(R.id.dxz) as TextView
        val contentTv0 = getView(R.id.dy1) as TextView
        val contentLayout0 = getView(R.id.dy0) as RelativeLayout
        val contentTv1 = getView(R.id.dy3) as TextView
        val contentLayout1 = getView(R.id.dy2) as RelativeLayout

        val tagHandler = HtmlTagHandler()
        titleTv.text = Html.fromHtml(HtmlTagHandler.overrideTags(tip?.htmlTitleText
                ?: ""), null, tagHandler)
        val resultSp = Html.fromHtml(HtmlTagHandler.overrideTags(tip?.htmlContentText
                ?: ""), null, tagHandler)

        val params = iconImg.layoutParams as? LinearLayout.LayoutParams
        if (defaultIconTopMargin == null) defaultIconTopMargin = params?.topMargin
        // A title containing a font size attribute or style moves the icon down to 4dp; otherwise
        // the saved default is restored, because the holder may be reused.
        if (tip?.htmlTitleText.orEmpty().contains("font size")
                || tip?.htmlTitleText.orEmpty().contains("font-size")) {
            params?.topMargin = DensityUtil.dp2px(4f)
            iconImg.layoutParams = params
        } else if (params != null) {
            defaultIconTopMargin?.let { params.topMargin = it }
            iconImg.layoutParams = params
        }
        contentTv0.text = resultSp
        contentTv1.text = resultSp
        // Posting defers the ellipsis check until the TextView has been laid out.
        contentTv0.post(EllipsisRunnable(contentTv0, contentLayout0, contentLayout1))

        if (TextUtils.isEmpty(tip?.iconUrl)) {
            iconImg.setImageDrawable(context.resources.getDrawable(R.drawable.b8o))
        } else {
            // A failed load falls back to the bundled drawable.
            ImageLoaderManager.loadBitmapAsync(tip?.iconUrl, iconImg)
                    .subscribe(EmptyConsumer.instance, { iconImg.setImageDrawable(context.resources.getDrawable(R.drawable.b8o)) })
        }
        // A null tip passes a null link along with the clicked view's id.
        clickView.setOnClickListener {
            sendAction(adapter, position, clickView.id, tip?.linkUrl)
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(-1526158749)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        override fun get(): Int = R.layout.ah_
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-1893781882)
        }
    }
}
