/*
 * Serializable list item pairing an optional Recommend, null unless set, with an endPage flag that
 * defaults to false.
 */
package com.quanoto.order.model

import app.ui.corner.ListItem
import com.quanoto.order.model.recommend.Recommend
import java.io.Serializable

data class OrderConfirmRecommend(
    var goodsRecommend: Recommend? = null,
    var endPage: Boolean = false
): Serializable, ListItem
