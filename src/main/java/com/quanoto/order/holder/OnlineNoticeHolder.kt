/*
 * Binds a NoticeItem to its NoticeView in a list: a payAuth of 1 selects the name-auth style with
 * text, button and siteUrl, any other value selects setType with content type, image, text,
 * background color and siteUrl, and a click routes to siteUrl.
 */
package com.quanoto.order.holder

import android.text.TextUtils
import android.view.View

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.order.model.NoticeItem
import com.quanoto.order.widget.NoticeView
import com.taobao.codetrack.sdk.util.ReportUtil

import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.core.center.router.Router
@ItemBinding(model = NoticeItem::class, view = NoticeView::class)
class OnlineNoticeHolder(view: View) : BaseViewHolder<NoticeItem>(view) {
    companion object {
        init {
            ReportUtil.addClassCallTime(1954453354)
        }
    }

    override fun bindVM(model: NoticeItem?, position: Int, adapter: AdapterContext?) {
        // Leaving early on a null model or a non-NoticeView item view keeps the cast below from
        // failing.
        if (model == null || this.mItemView !is NoticeView) {
            return
        }
        val noticeView = this.mItemView as NoticeView
        if (model.payAuth == 1) {
            noticeView.setNameAuthStyle(model.text, model.button, model.siteUrl)
        } else {
            noticeView.setType(model.contentType, model.imageUrl, model.text, model.backColor, model.siteUrl)
        }
        noticeView.setNoticeViewListener(object : NoticeView.NoticeViewListener {
            override fun onNoticeClick() {
                // TextUtils.isEmpty is true for both null and empty, so a notice without siteUrl
                // ignores clicks.
                if (!TextUtils.isEmpty(model.siteUrl)) {
                    Router.from(context).buildUrl(model.siteUrl).start()
                }
            }

        })
    }

}
