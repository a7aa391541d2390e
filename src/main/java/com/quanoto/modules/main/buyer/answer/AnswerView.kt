package com.quanoto.modules.main.buyer.answer

import app.ui.corner.ListItem

/**
 * What the buyer-says answer dialog shows for AnswerPresenter: the rows of a goods' questions and
 * answers, or the request's failure.
 */
interface AnswerView {
    fun updateUI(list: MutableList<ListItem>)

    fun onReqError(errorCode: Int, msg: String?)
}
