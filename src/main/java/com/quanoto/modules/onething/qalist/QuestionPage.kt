/*
 * Lists question-and-answer rows in a QaListPage: its constructors run initView, which builds this
 * adapter through getAdapter, and rows load once setPageInfo is called. The initView override sets
 * the empty tip only after super.initView has inflated the layout and found mTipViewTxt.
 */
package com.quanoto.modules.onething.qalist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader

/**
 * The answers the user received to the questions he asked: each row shows the question, the
 * answer with its author and date.
 */
class QuestionPage : QaListPage {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getAdapter(context: Context): QaListPage.QaListAdapter {
        return QuestionAdapter(context)
    }

    /**
     * Sent as the request body's "type" on every load of this page, first or later.
     */
    override fun getQuestionOrAnswer(): Int = 1

    override fun initView() {
        super.initView()
        mTipViewTxt.text = "暂时还没有回答"
    }

    class QuestionAdapter(context: Context) : QaListPage.QaListAdapter(context) {

        override fun bindView(position: Int, convertView: View?, parent: ViewGroup, item: MessageDetailWithOneThingInfoVo?): View? {
            // A null item, such as a position past the end, returns null, and the base getView
            // then shows an empty View instead.
            item ?: return null
            // A recycled row is reused as it is, so every field below is set on each bind to
            // overwrite the previous item.
            val view = convertView ?: LayoutInflater.from(adapterContext).inflate(R.layout.onething_qa_answer_item, parent, false)
            view.findViewById<TextView>(R.id.qa_answer_question).text = item.questionContent
            view.findViewById<TextView>(R.id.qa_answer_content).text = item.answerContent
            view.findViewById<TextView>(R.id.qa_answer_nick).text = item.answerNickName
            view.findViewById<TextView>(R.id.qa_answer_date).text = item.answerDate
            val avatarSize = DensityUtils.dpToPx(30f)
            ImageLoader.load(ImageRequest().imageUrl(item.answerProfile).imageView(view.findViewById<QuanotoImageView>(R.id.qa_answer_avatar)), avatarSize, avatarSize)
            return view
        }
    }
}
