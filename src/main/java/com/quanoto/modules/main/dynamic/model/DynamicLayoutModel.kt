/*
 * Describes one downloadable layout for a page: four annotated fields, a checksum and a
 * description, plus runtime fields that record where the layout was loaded from and whether
 * loading succeeded. queryAll reads the records back.
 */
package com.quanoto.modules.main.dynamic.model

import com.alibaba.fastjson.annotation.JSONField
import com.quanoto.annotation.NotProguard
import com.valviren.oosqlite.a_2
import com.valviren.oosqlite.b
import com.valviren.oosqlite.f
import java.io.Serializable

// Column indices: 0 page, 1 layout view, 2 version, 3 file url
class DynamicLayoutModel constructor(@field:a_2(0) @field:b var pageId: String? = "home", @field:a_2(1) @field:b var layoutViewId: String? = "",
                                     @field:a_2(2) @field:b @field:JSONField(name = "layoutVersion") var layoutViewVersion: String? = "",
                                     @field:a_2(3) @field:b var fileDownloadUrl: String? = "",
                                     var md5Verify: String? = null,
                                     var description: String? = null) : f(), NotProguard, Serializable, Cloneable {

    var loadState = LOAD_STATE_INIT
    var loadType = LOAD_TYPE_ASSET
    var filePath: String? = null

    /**
     * Copies only the six constructor values, so the copy gets default loadState, loadType and
     * filePath.
     */
    public override fun clone(): DynamicLayoutModel {
        return DynamicLayoutModel(pageId, layoutViewId, layoutViewVersion, fileDownloadUrl, md5Verify, description)
    }

    companion object {
        const val LOAD_TYPE_ASSET = 0
        const val LOAD_TYPE_CACHE = 1
        const val LOAD_TYPE_NET = 2
        const val LOAD_STATE_INIT = 0
        /**
         * No state takes the value 1; the codes jump from INIT to SUCCESS.
         */
        const val LOAD_STATE_SUCCESS = 2
        const val LOAD_STATE_FAIL = 3

        fun queryAll(): List<DynamicLayoutModel> = f.query(DynamicLayoutModel::class.java, null)

    }

}
