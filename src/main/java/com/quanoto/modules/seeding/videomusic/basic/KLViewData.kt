/*
 * An abstract list item that holds common display fields and reports mId and viewType as its
 * BaseItem id and type. Subclasses fill the fields from JSON in parse.
 */
package com.quanoto.modules.seeding.videomusic.basic

import com.quanoto.modules.brick.adapter.BaseItem

import org.json.JSONObject

abstract class KLViewData : BaseItem {
    var mId: String = ""
    var title: String = ""
    var icon: String = ""
    var summary: String = ""
    var text1: String = ""
    var text2: String = ""
    var viewType = 0

    var scm: String? = null
    var position = 0

    /**
     * An untyped slot whose contents are decided by callers.
     */
    var target: Any? = null

    abstract fun parse(json: JSONObject)

    /**
     * Defaults to icon; subclasses can override it to point elsewhere.
     */
    open val imageUrl: String get() = icon

    override fun getItemId(): String {
        return mId
    }

    override fun getItemType(): Int {
        return viewType
    }

    /**
     * The short variants return the full field unchanged here; they are open so that subclasses
     * can return a shortened form.
     */
    open fun getTitleShort(): String {
        return title
    }

    open fun getSummaryShort(): String {
        return summary
    }
    open fun getText1Short(): String {
        return text1
    }

    open fun getText2Short(): String {
        return text2
    }


}
