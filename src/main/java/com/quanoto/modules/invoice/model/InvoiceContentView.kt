/*
 * Pairs a category's id and name with a content's id and name, each defaulting to zero or empty.
 */
package com.quanoto.modules.invoice.model

import java.io.Serializable

data class InvoiceContentView(
        var categoryId: Int = 0,
        var categoryName: String = "",
        var contentId: Int = 0,
        var contentName: String = ""
) : Serializable
