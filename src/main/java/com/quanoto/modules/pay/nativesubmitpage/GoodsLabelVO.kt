/*
 * Copies GoodsLabelInfo records into serializable label objects through a named companion factory,
 * and the list method calls the single-item method for each element.
 */
package com.quanoto.modules.pay.nativesubmitpage

import com.quanoto.modules.pay.nativesubmitpage.model.GoodsLabelInfo
import java.io.Serializable

data class GoodsLabelVO(
    var goodsLabelStr: String? = null,
    var canSupport: Boolean? = null) : Serializable {

    companion object GoodsLabelVOFactory {
        fun fromInfo(info: GoodsLabelInfo?): GoodsLabelVO? {
            if (info == null) {
                return null
            }
            val vo = GoodsLabelVO()
            vo.goodsLabelStr = info.goodsLabelStr
            vo.canSupport = info.isCanSupport
            return vo
        }

        /**
         * A null list gives null, while an empty list gives an empty list; null elements are
         * dropped, so the result can be shorter than the input.
         */
        fun fromInfoList(list: List<GoodsLabelInfo>?): List<GoodsLabelVO>? {
            if (list == null) {
                return null
            }
            val voList = arrayListOf<GoodsLabelVO>()
            list.forEach {
                val vo = fromInfo(it)
                if (vo != null) {
                    voList.add(vo)
                }
            }
            return voList
        }
    }
}
