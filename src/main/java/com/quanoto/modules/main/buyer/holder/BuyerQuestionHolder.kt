/*
 * Binds one buyer-show question card: the asker's avatar, nickname and question, plus the first
 * answer when one exists, inside a container with a drawn background. A tap on the show-more text
 * opens BuyerSayAnswerDialog for the question's goods id and dispatches a click action.
 * bindExposureTrack reports the same zone, dotPosition and scm as that click action.
 */
package com.quanoto.modules.main.buyer.holder

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtils
import app.util.ViewUtils3
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.main.buyer.answer.BuyerSayAnswerDialog
import com.quanoto.modules.main.buyer.model.vm.BuyerShowQuestionView
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.click.ClickTracker
import com.quanoto.resources.AppResources.id.comment_answer_content_tv
import com.quanoto.resources.AppResources.id.comment_answer_img_iv
import com.quanoto.resources.AppResources.id.comment_answer_show_more_tv
import com.quanoto.resources.AppResources.id.comment_answer_title_tv
import com.quanoto.resources.AppResources.id.comment_container_ll
import com.quanoto.resources.AppResources.id.comment_question_content_tv
import com.quanoto.resources.AppResources.id.comment_question_img_iv
import com.quanoto.resources.AppResources.id.comment_question_title_tv
import com.quanoto.resources.AppResources.layout.buyer_question_item_view

@ItemBinding(model = BuyerShowQuestionView::class)
class BuyerQuestionHolder(view: View) : BaseViewHolder<BuyerShowQuestionView>(view) {
    /**
     * Requires a non-null vm, since the `!!` throws on null. Every view is set again on each bind,
     * so a recycled holder keeps nothing from its previous item.
     */
    override fun bindVM(vm: BuyerShowQuestionView?, position: Int, adapter: AdapterContext) {
        val q = vm!!.questionVo

        val containerLl = itemView.findViewById<LinearLayout>(comment_container_ll)
        buildContainerBg(containerLl)
        val qAvatar = itemView.findViewById<QuanotoImageView>(comment_question_img_iv)
        ImageLoader.load(ImageRequestBuilder(qAvatar,q.askerAvatar).circle(true), DensityUtils.dpToPx(27),DensityUtils.dpToPx(27))
        val qNickName = itemView.findViewById<TextView>(comment_question_title_tv)
        qNickName.text = q.askerNickname
        val question = itemView.findViewById<TextView>(comment_question_content_tv)
        question.text = q.questionContent
        // Only the first answer is shown. An empty list hides the answer views.
        val aAvatar = itemView.findViewById<QuanotoImageView>(comment_answer_img_iv)
        val aNickName = itemView.findViewById<TextView>(comment_answer_title_tv)
        val answerTx = itemView.findViewById<TextView>(comment_answer_content_tv)
        // Visibility is set in both cases, so a recycled view that showed an answer is hidden
        // again when the new question has none.
        val answerVisibility = if (q.normalAnswers.isNotEmpty()) View.VISIBLE else View.GONE
        aAvatar.visibility = answerVisibility
        aNickName.visibility = answerVisibility
        answerTx.visibility = answerVisibility
        if(q.normalAnswers.isNotEmpty()) {
            val answer = q.normalAnswers[0]
            ImageLoader.load(ImageRequestBuilder(aAvatar,answer.answerAvatar).circle(true), DensityUtils.dpToPx(18),DensityUtils.dpToPx(18))
            aNickName.text = answer.answerNickname
            answerTx.text = answer.answerContent
            }
        // The listener is replaced on each bind, and the lambda captures this bind's vm, so a tap
        // always refers to the current question.
        itemView.findViewById<TextView>(comment_answer_show_more_tv).setOnClickListener {
            ClickTracker.trackClick(it)
            val activity = context
            // The dialog needs a FragmentManager, so a context that is not a FragmentActivity
            // makes the tap do nothing beyond recording the click; no dialog opens and no action
            // is dispatched.
            if (null != activity && activity is FragmentActivity) {
                val mFragmentManager = activity.getSupportFragmentManager()
                val dialog = BuyerSayAnswerDialog()
                val bundle = Bundle()
                // The goods id travels as a string under the dialog's KEY_GOODSID argument.
                bundle.putString(BuyerSayAnswerDialog.KEY_GOODSID, vm!!.questionVo.goodsId.toString())
                dialog.arguments = bundle
                dialog.show(mFragmentManager, BuyerSayAnswerDialog::class.java.getSimpleName())
                TrackDispatcher.dispatch(context, ClickAction()
                        .startBuild()
                        .buildActionType("问大家点击")
                        .buildZone("买家说中的问大家")
                        .buildPosition(vm.dotPosition)
                        .buildScm(vm.scmInfo)
                        .commit())
            }
        }
    }
    /**
     * Uses BuyerGoodsHolder.imgRadius, so the container corners match the goods card's image
     * radius.
     */
    private fun buildContainerBg(containerLl: LinearLayout) {
        val color = Color.parseColor("#0A000000")
        val bg = ViewUtils3.createRoundedBackground(Color.TRANSPARENT, Color.TRANSPARENT, color,
            floatArrayOf(0f, 0f, BuyerGoodsHolder.imgRadius, BuyerGoodsHolder.imgRadius))
        containerLl.background=bg
    }
    /**
     * Returns the given track, or a new one, unchanged when vm is null; otherwise exContent is
     * replaced by a one-item list for this question.
     */
    override fun bindExposureTrack(vm: BuyerShowQuestionView?, position: Int, exposureTrack: ExposureTrack?): ExposureTrack {
        val track = exposureTrack?:ExposureTrack()
        vm?.let {
            track.actionType = "问大家曝光"
            val item = ExposureItem()
            item.scm = it.scmInfo
            item.position = it.dotPosition
            item.Zone = "买家说中的问大家"
            track.exContent = listOf(item)
        }
        return track
    }
    /**
     * Supplies the layout resource that this holder's item view is inflated from.
     */
    class LayoudId : BaseViewHolder.LayoutIdProvider{
        override fun get() = buyer_question_item_view
    }
}
