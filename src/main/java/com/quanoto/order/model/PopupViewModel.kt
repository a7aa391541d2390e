/*
 * Serializable popup data: content, two button labels and a url, each nullable but empty by
 * default.
 */
package com.quanoto.order.model

import java.io.Serializable

data class PopupViewModel(
    var content: String? = "",
    var leftButton: String? = "",
    var rightButton: String? = "",
    var url: String? = ""
): Serializable
