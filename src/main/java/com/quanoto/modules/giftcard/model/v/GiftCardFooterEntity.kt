/*
 * Serializable list item carrying a title and an optional target class.
 */
package com.quanoto.modules.giftcard.model.v

import app.ui.corner.ListItem

import java.io.Serializable

class GiftCardFooterEntity(var title: String?, var targetClz: Class<*>? = null) : ListItem, Serializable
