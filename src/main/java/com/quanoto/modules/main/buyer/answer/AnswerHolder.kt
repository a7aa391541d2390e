/*
 * Fills one answer row of a recycler list from an Answer model. bindVM first loads the answer
 * avatar into the row's image view, then writes the nickname and the answer text into two
 * TextViews. The nested LayoudId provider returns the row layout, so every id that bindVM looks up
 * must exist in that layout.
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
import com.quanoto.modules.main.buyer.model.item.Answer
import com.taobao.codetrack.sdk.util.ReportUtil

/**
 * The annotation names Answer as the model this holder binds, and the dialog registers this holder
 * class in its HolderTypeRegistry.
 */
@ItemBinding(model = Answer::class)
class AnswerHolder(view: View) : BaseViewHolder<Answer>(view) {
    companion object {
        init {
            ReportUtil.addClassCallTime(-303752160)
        }
    }

    override fun bindVM(model: Answer?, position: Int, adapter: AdapterContext) {
        val builder = ImageRequestBuilder()
                .setUrl(model?.answerAvatar)
        val request = builder
                .into(itemView.findViewById<QuanotoImageView>(R.id.iv_avatar))
                .setPlaceholder(R.drawable.bg_transparent)
                .setErrorRes(R.drawable.ic_pc_default_avatar)
        // The avatar is requested at 18dp square in pixels, for example 54px at a density of 3. It
        // shows a transparent placeholder while loading and the default avatar if the load fails.
        ImageLoader.load(request, DensityUtils.dpToPx(18f), DensityUtils.dpToPx(18f))
        // A null model or a blank nickname clears the text, so a recycled row does not keep the
        // previous row's name. Otherwise a colon is appended, so "abc" shows as "abc:".
        if (model == null || StringUtils.isBlank(model.answerNickname)) {
            itemView.findViewById<TextView>(R.id.tv_nick).text = ""
        } else {
            itemView.findViewById<TextView>(R.id.tv_nick).text = "${model.answerNickname}:"
        }
        // With a null model this sets null, which a TextView shows as empty.
        itemView.findViewById<TextView>(R.id.tv_content).text = model?.answerContent
    }

    class LayoudId : BaseViewHolder.LayoutIdProvider {
        companion object {
            init {
                ReportUtil.addClassCallTime(97201657)
                ReportUtil.addClassCallTime(1912122025)
            }
        }

        /**
         * Supplies the layout resource that holds iv_avatar, tv_nick and tv_content.
         */
        override fun get(): Int {
            return R.layout.home_dialog_buyer_recycler_item_answer
        }
    }
}
