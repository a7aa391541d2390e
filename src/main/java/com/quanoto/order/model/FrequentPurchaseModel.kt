/*
 * Frequent-purchase list item: a title plus a landing page and goods content, each defaulting to
 * an empty instance.
 */
package com.quanoto.order.model

import app.ui.corner.ListItem
import java.io.Serializable

data class FrequentPurchaseModel(var title: String = "",
                                 var landingPage: LandingPage = LandingPage(),
                                 var goodsContent: GoodsContent = GoodsContent()) : Serializable, ListItem
