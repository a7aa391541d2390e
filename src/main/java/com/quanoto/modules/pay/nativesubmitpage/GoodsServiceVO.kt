/*
 * Converts AppOrderFormServiceGoodsView records into serializable objects by copying their fields
 * one by one, and the list method calls the single-item method for each element. Every field is
 * nullable and starts as null.
 */
package com.quanoto.modules.pay.nativesubmitpage

import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormServiceGoodsView
import java.io.Serializable

data class GoodsServiceVO(
    var type: Int? = null,
    var serviceId: Long? = null,
    var serviceLabelStr: String? = null,
    var serviceName: String? = null,
    var currentUnitPrice: String? = null,
    var totalPrice: String? = null,
    var buyCount: String? = null) : Serializable {

    companion object GoodsServiceVOFactory {
        fun fromView(view: AppOrderFormServiceGoodsView?): GoodsServiceVO? {
            if (view == null) {
                return null
            }
            val vo = GoodsServiceVO()
            vo.type = view.type
            vo.serviceId = view.serviceId
            vo.serviceLabelStr = view.serviceLabelStr
            vo.serviceName = view.serviceName
            vo.currentUnitPrice = view.currentUnitPrice
            vo.totalPrice = view.totalPrice
            // buyCount is stored as text through a string template, so a count of 2 becomes "2".
            vo.buyCount = "${view.buyCount}"
            return vo
        }

        /**
         * Null input yields null and an empty list yields an empty list; null entries are skipped,
         * so the output can be shorter than the input.
         */
        fun fromViewList(list: List<AppOrderFormServiceGoodsView>?): List<GoodsServiceVO>? {
            if (list == null) {
                return null
            }
            val voList = arrayListOf<GoodsServiceVO>()
            list.forEach {
                val vo = fromView(it)
                if (vo != null) {
                    voList.add(vo)
                }
            }
            return voList
        }
    }
}
