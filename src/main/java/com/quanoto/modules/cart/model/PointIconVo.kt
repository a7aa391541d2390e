/*
 * Groups serializable display data made of a title, explanation and button text, a button URL, a
 * VipNoticeView, and SaveListItem values held both singly and in lists.
 */
package com.quanoto.modules.cart.model

import java.io.Serializable

/**
 * Every field is nullable, so readers must still null-check even though strings default to empty
 * and lists to empty lists.
 */
data class PointIconVo(var title: String? = "",
                       var oneSaveView: SaveListItem? = null,
                       var redpacketView: SaveListItem? = null,
                       var saveList: List<SaveListItem>? = emptyList(),
                       var endSaveView: List<SaveListItem>? = emptyList(),
                       var explain: String? = "",
                       var bottonText: String? = "",
                       var vipNoticeView: VipNoticeView? = null,
                       var bottonUrl: String? = ""
) : Serializable
