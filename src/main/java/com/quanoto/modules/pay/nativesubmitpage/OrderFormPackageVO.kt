/*
 * Holds one order package's display fields as a serializable, mutable data class and builds it
 * from an AppOrderFormPackageInfo through fromAppInfo. The conversion copies scalar fields one to
 * one and converts the group list through OrderFormPackageGroupVO.fromViewList.
 */
package com.quanoto.modules.pay.nativesubmitpage

import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormPackageInfo

import java.io.Serializable

data class OrderFormPackageVO(
    var merchantId: Long? = null,
    var isPreSale: Int? = null,
    var popIcon: String? = null,
    var warehouseName: String? = null,
    var isSelf: Int? = null,
    var showRemarkInput: Int? = null,
    var orderFormPackageGroupList : MutableList<OrderFormPackageGroupVO?>? = null,
    var importType: Int? = null,
    var warehouseId: Long? = null,
    var popLabel: String? = null,
    var gOrderId: String? = null,
    var groups: MutableList<GroupDataVO?>? = null,
    var userRemarkInfo: String? = null,
): Serializable {
    // getIs/setIs accessors alongside the property's own isPreSale()/setPreSale() and isSelf()/setSelf()
    fun getIsPreSale(): Int? {
        return isPreSale
    }

    /**
     * Takes a non-null Int, so setting the flag back to null has to go through the property
     * itself.
     */
    fun setIsPreSale(isPreSale: Int) {
        this.isPreSale = isPreSale
    }

    fun getIsSelf(): Int? {
        return isSelf
    }

    fun setIsSelf(isSelf: Int) {
        this.isSelf = isSelf
    }

    companion object {
        fun fromAppInfo(value: AppOrderFormPackageInfo?): OrderFormPackageVO? {
            // A null source gives a null result rather than an empty object, so callers must
            // handle null.
            return if(value == null) {
                null
            } else {
                // groups and userRemarkInfo are not copied and stay null, and the group list stays
                // null when fromViewList returns null.
                OrderFormPackageVO(
                    merchantId = value.merchantId,
                    isPreSale = value.getIsPreSale(),
                    popIcon = value.popIcon,
                    warehouseName = value.warehouseName,
                    isSelf = value.getIsSelf(),
                    showRemarkInput = value.showRemarkInput,
                    orderFormPackageGroupList = OrderFormPackageGroupVO.fromViewList(value.orderFormPackageGroupList)?.toMutableList(),
                    importType = value.importType,
                    warehouseId = value.warehouseId,
                    popLabel = value.popLabel,
                    gOrderId = value.gOrderId,
                )
            }
        }
    }
}
