/*
 * Binds one answer-search result row: it shows the question text rendered from HTML and a label
 * that is either a fixed caption for official questions or a compact answer count, and makes the
 * row clickable. A click records two tracking events. It then opens the official Q&A page or the
 * answer detail screen, chosen by question type, and finally reports the click to the adapter.
 * Both setters should be called before a click, because the click handler reads the ids only at
 * that moment.
 */
package com.quanoto.modules.answer.answersearch

import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.quanoto.R
import com.quanoto.core.center.router.Router
import com.quanoto.modules.answer.answerdetail.AnswerDetailActivity
import com.quanoto.modules.answer.AnswerTrackHelper
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.TrackDispatcher
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = AnswerSearchItem::class, resId = R.layout.item_answer_search)
class AnswerSearchHolder(itemView: View) : BaseViewHolder<AnswerSearchItem>(itemView) {
    private lateinit var container:RelativeLayout
    private lateinit var content :TextView
    private lateinit var label :TextView
    /**
     * Both ids stay null until set. Only the official route passes them as extras, while goodsId
     * also goes to tracking as a string or null.
     */
    private var topQuestionId:Long? = null
    private var goodsId:Long? = null

    companion object {
        init {
            ReportUtil.addClassCallTime(48292449)
        }
    }

    fun setTopQuestionId(topQuestionId: Long?) {
        this.topQuestionId = topQuestionId
    }

    fun setGoodsId(goodsId: Long?) {
        this.goodsId = goodsId
    }

    override fun bindVM(item: AnswerSearchItem?, position: Int, adapter: AdapterContext?) {
        // Views are looked up again on every bind, and the new listener replaces the old one, so a
        // click always uses the item and position from the latest bind.
        container = itemView.findViewById(R.id.answer_search_holder)
        content = itemView.findViewById(R.id.answer_search_content)
        label = itemView.findViewById(R.id.answer_search_label)

        container.setOnClickListener {

            TrackDispatcher.track(
                    context,
                    ClickAction()
                            .startBuild()
                            .buildActionType("提问匹配结果点击")
                            .buildZone("提问匹配结果")
                            .buildID(goodsId?.toString())
                            .commit()
            )
            AnswerTrackHelper.trackQuestionSearch(context, goodsId?.toString(),"question_matching_results")

            if (item?.questionType == AnswerSearchItem.QUESTION_TYPE_OFFICIAL) {
                Router.from(activity).toPage("officialQandAPage")
                        .putExtra("questionId", item.questionId)
                        .putExtra("top_question_id",topQuestionId)
                        .putExtra("goods_id",goodsId)
                        .putExtra("show_single", true)
                        .start()
            } else {
                Router.from(activity).toActivity(AnswerDetailActivity::class.java)
                        .putExtra("questionId", item?.questionId)
                        .start()
            }

            sendAction(adapter,position, -1)
        }
        item?.let {
            content.setText(Html.fromHtml(it.questionContent ?: ""))

            if (it.questionType == AnswerSearchItem.QUESTION_TYPE_OFFICIAL) {
                label.setText("小考拉回答")
            } else {
                // A null count is shown as 0.
                label.setText(String.format("%s个回答", formatAnswerCount(it.answerCount ?: 0)))
            }
        }
    }

    /**
     * Counts up to 9999 print unchanged. Larger ones are divided by 10000 and get the 万 suffix,
     * for example 20000 gives "2万" and 12345 gives "1.2万".
     */
    private fun formatAnswerCount(answerCount: Int): String {
        return if (answerCount <= 9999) {
            Integer.toString(answerCount)
        } else {
            val b = answerCount / 10000.0f
            // This is true only when the quotient has no fractional part, and then the integer
            // form is printed without a decimal.
            return if (b.compareTo(b.toInt()) == 0) {
                String.format("%d万", answerCount / 10000)
            } else {
                String.format("%.1f万", b)
            }
        }
    }

}
