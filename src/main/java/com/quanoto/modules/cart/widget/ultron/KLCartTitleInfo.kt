/*
 * Serializable value holder for styled title text: the text, its colour, size, line spacing, line
 * limit and an optional JSON array of tags.
 */
package com.quanoto.modules.cart.widget.ultron

import android.graphics.Color
import com.alibaba.fastjson.JSONArray
import java.io.Serializable

data class KLCartTitleInfo(
    var lineSpacing: Int = 6,
    var maxLines: Int = 2,
    var tags: JSONArray? = null,
    var text: String = "",
    var textColor: Int = Color.BLACK,
    var textSize: Int = 13
) : Serializable
