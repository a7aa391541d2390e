/*
 * Serializable list item grouping brand summaries, brand cards, a card description and a jump URL,
 * all nullable.
 */
package com.quanoto.modules.personalcenter.model.brand

import app.ui.corner.ListItem
import java.io.Serializable

data class BrandAuthenticModel (
  var brandVos: List<SmallBrandDetail>? = null,
  var brandCardResultVos: List<BrandCardResult>? = null,
  var brandCardDesc: String? = null,
  var getMoreJumpUrl: String? = null
) : ListItem, Serializable
