/*
 * A concrete KLViewData whose parse ignores the JSON, so every field keeps its default unless
 * callers set it directly.
 */
package com.quanoto.modules.seeding.videomusic.data

import com.quanoto.modules.seeding.videomusic.basic.KLViewData

import org.json.JSONObject

open class KLViewDataSimple : KLViewData() {

    override fun parse(rootJson: JSONObject) {

    }

}
