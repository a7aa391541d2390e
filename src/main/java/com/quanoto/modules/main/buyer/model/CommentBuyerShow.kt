package com.quanoto.modules.main.buyer.model

import com.quanoto.modules.main.buyer.model.item.CommentVideoInfo
import java.io.Serializable

/**
 * One buyer's comment as the buyer-says list shows it: the author, the view count, the text and
 * its pictures or video. isExpanded is the list's own state (the text was opened in full).
 */
data class CommentBuyerShow(
        var commentId: String = "",
        var avatarQuanoto: String = "",
        var nicknameQuanoto: String = "",
        var pv: Int = 0,
        var content: String = "",
        var imgUrls: List<String> = ArrayList(),
        var videoInfo: CommentVideoInfo? = null,
        var scmInfo: String = "",
        var isExpanded: Boolean = false
) : Serializable
