package com.quanoto.modules.main.buyer.answer

import app.ui.corner.ListItem
import com.quanoto.modules.main.buyer.model.item.CommentDivider
import com.quanoto.modules.main.buyer.model.item.QuestionInfo
import com.quanoto.modules.net.NetRequests
import com.quanoto.modules.net.NetResult
import com.quanoto.modules.net.QuanotoRequestEngine

/**
 * Loads the first page of a goods' questions with their answers (the goods Q&A list on the
 * gateway) and hands the dialog its rows: each question, then its answers, with a divider between
 * two questions.
 */
class AnswerPresenter(var view: AnswerView?) {

    /** The page of the goods Q&A list that the dialog reads. */
    class AnswerList(var questionList: List<QuestionInfo>? = null)

    fun getData(goodsId: String?) {
        val params = HashMap<String, Any>()
        params["goodsId"] = goodsId ?: ""
        params["pageNo"] = 1
        params["pageSize"] = PAGE_SIZE
        NetRequests.post(PATH, params, AnswerList::class.java, object : QuanotoRequestEngine.ResponseCallback<NetResult<AnswerList>> {
            override fun onSuccess(result: NetResult<AnswerList>?) {
                view?.updateUI(toRows(result?.body?.questionList))
            }

            override fun onError(code: Int, msg: String?, extraBody: Any?) {
                view?.onReqError(code, msg)
            }
        })
    }

    companion object {
        const val PATH = "/gw/comment/qa/goods/list"
        const val PAGE_SIZE = 20

        @JvmStatic
        fun toRows(questions: List<QuestionInfo>?): MutableList<ListItem> {
            val rows = ArrayList<ListItem>()
            questions?.forEachIndexed { index, question ->
                if (index > 0) {
                    rows.add(CommentDivider())
                }
                rows.add(question)
                rows.addAll(question.normalAnswers)
            }
            return rows
        }
    }
}
