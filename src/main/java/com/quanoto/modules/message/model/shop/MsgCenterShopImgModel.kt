package com.quanoto.modules.message.model.shop

import com.quanoto.modules.brick.adapter.model.AdapterModel
import com.taobao.codetrack.sdk.util.ReportUtil
import java.io.Serializable

/**
 * Holds an optional image string; usable as an adapter item and as Serializable data.
 */
class MsgCenterShopImgModel(var img: String? = null) : AdapterModel, Serializable {
    companion object {
        init {
            ReportUtil.addClassCallTime(1660334718)
            ReportUtil.addClassCallTime(466277509)
        }
    }
}
