package com.quanoto.modules.personalcenter.model

import app.ui.corner.ListItem
import java.io.Serializable

/**
 * 策略h5流式布局公用model
 */
open class PCStrategyFlowModel(var couponType: Int? = -999,
                               var actionType: Int? = -1,
                               var userType: Int? = 2,
                               var title: String? = null,
                               var mainTitle: String? = null,
                               var subTitle: String? = null,
                               var buttonTitle: String? = null,
                               var linkUrl: String? = null,
                               var goodsList: MutableList<GoodsModel>? = null,
                               var bgImgUrl: String? = null,
                               var scm: String? = null,
                               var trackInfo: StrategyTrackInfo? = null,
                               var strategyId: Int? = -1
) : ListItem, Serializable
