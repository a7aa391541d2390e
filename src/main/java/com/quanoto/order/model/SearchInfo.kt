/*
 * Serializable list item holding two mutable string lists, recWords and synonyms, each starting
 * empty.
 */
package com.quanoto.order.model

import app.ui.corner.ListItem
import java.io.Serializable
import java.util.ArrayList

data class SearchInfo(
    var recWords: ArrayList<String> = arrayListOf(),
    var synonyms: ArrayList<String> = arrayListOf(),
): Serializable, ListItem
