/*
 * Fills one question row of a recycler list from a QuestionInfo model. bindVM loads the asker's
 * avatar into the row's image view, then writes the asker's nickname and the question text into
 * two TextViews. The nested LayoudId provider returns the layout these ids are looked up in.
 */
package com.quanoto.modules.main.buyer.answer

import android.view.View
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.base.util.StringUtils
import com.quanoto.resources.AppResources as R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.buyer.model.item.QuestionInfo
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * The annotation names QuestionInfo as the model this holder binds, and the dialog registers this
 * holder class alongside the answer and divider holders.
 */
@ItemBinding(model = QuestionInfo::class)
class QuestionHolder(view: View) : BaseViewHolder<QuestionInfo>(view) {
    companion object {
        init {
            ReportUtil.addClassCallTime(1756589256)
        }
    }

    override fun bindVM(model: QuestionInfo?, position: Int, adapter: AdapterContext) {
        val builder = ImageRequestBuilder()
                .setUrl(model?.askerAvatar)
        val request = builder
                .into(itemView.findViewById<QuanotoImageView>(R.id.iv_avatar))
                .setPlaceholder(R.drawable.bg_transparent)
                .setErrorRes(R.drawable.ic_pc_default_avatar)
        // The avatar is requested at 27dp square, larger than the 18dp answer avatar; at a density
        // of 3 that is 81px. Loading shows a transparent placeholder, and a failed load shows the
        // default avatar.
        ImageLoader.load(request, DensityUtils.dpToPx(27f), DensityUtils.dpToPx(27f))
        // A null model or a blank nickname clears the text, so a reused row shows no stale name.
        // Otherwise a colon is appended, so "abc" becomes "abc:".
        if (model == null || StringUtils.isBlank(model.askerNickname)) {
            itemView.findViewById<TextView>(R.id.tv_nick).text = ""
        } else {
            itemView.findViewById<TextView>(R.id.tv_nick).text = "${model.askerNickname}:"
        }
        // The question text goes into the view with id tv_answer. With a null model this sets
        // null, which the TextView shows as empty.
        itemView.findViewById<TextView>(R.id.tv_answer).text = model?.questionContent
    }

    class LayoudId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(373889617)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        /**
         * Supplies the question row layout, which must contain iv_avatar, tv_nick and tv_answer.
         */
        override fun get(): Int {
            return R.layout.home_dialog_buyer_recycler_item_question
        }
    }
}
