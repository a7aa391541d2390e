package com.quanoto.modules.main.buyer.model.vm

import app.ui.corner.ListItem
import com.quanoto.modules.main.buyer.model.item.QuestionInfo
import java.io.Serializable

/**
 * 买家说 - 提问
 */
class BuyerShowQuestionView(
        var questionVo: QuestionInfo = QuestionInfo(),
        dotPosition: String = "",
        scmInfo: String = ""
) : BuyerSaysDotBase (dotPosition, scmInfo), ListItem, Serializable
