/*
 * Holds one package group of an order-submit page as a mutable, serializable value object, and
 * builds it from a BookGroupView. fromView copies the plain fields straight across and hands the
 * nested goods, labels and service view to their own converters. fromViewList applies that mapping
 * to a whole list.
 */
package com.quanoto.modules.pay.nativesubmitpage

import com.quanoto.modules.pay.nativesubmitpage.model.BookGroupView
import java.io.Serializable

/**
 * Every property defaults to null, so the no-argument constructor that fromView relies on is
 * available.
 */
data class OrderFormPackageGroupVO(
    /**
     * @param logisticsTimeliness : 物流时效
     */
    var logisticsTimeliness: String? = null,
    var goodsList: List<OrderGoodsVO>? = null,
    var consignmentCompany: String? = null,
    var consignmentTimeliness: String? = null,
    var errMsg: String? = null,
    var logisticsTimelinessLabels: List<LabelVO>? = null,
    var groupServiceView: GroupServiceViewVO? = null,
    var importType: Int? = null,
    /**
     * @param warehouseId : 仓库编号
     */
    var warehouseId: Long? = null,
    var warehouseName: String? = null,
    /**
     * @param isPreSale : 1代表是预售商品,0代表非预售
     */
    var isPreSale: Int? = null,
    /**
     * @param merchantId : 商家id
     */
    var merchantId: Long? = null,
    /**
     * @param isSelf : 是否是自营商品0:否,1:是
     */
    var isSelf: Int? = null,
    var popIcon: String? = null,
    var showRemarkInput: Int? = null,
    var popLabel: String? = null) : Serializable {

    // Bean-style accessors alongside the Kotlin "is" property accessors
    fun getIsPreSale(): Int? {
        return isPreSale
    }

    /**
     * Takes a non-null Int, so clearing the flag back to null is only possible through the
     * property itself.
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
        /**
         * A null view gives null, not an empty object, so callers must handle a missing group.
         */
        fun fromView(view: BookGroupView?): OrderFormPackageGroupVO? {
            if (null == view) {
                return null
            }
            // Starts from the all-null default and assigns each field inside apply.
            return OrderFormPackageGroupVO().apply {
                this.logisticsTimeliness = view.logisticsTimeliness
                // Nested lists and the service view go through their own converters, so their null
                // handling follows those methods.
                this.goodsList = OrderGoodsVO.fromViewList(view.goodsList)
                this.consignmentCompany = view.consignmentCompany
                this.consignmentTimeliness = view.consignmentTimeliness
                this.errMsg = view.errMsg
                this.logisticsTimelinessLabels = LabelVO.fromLabels(view.logisticsTimelinessLabels)
                this.groupServiceView = GroupServiceViewVO.fromView(view.groupServiceView)
                this.importType = view.importType
                this.warehouseId = view.warehouseId
                this.warehouseName = view.warehouseName
                this.isPreSale = view.isPreSale
                this.merchantId = view.merchantId
                this.isSelf = view.isSelf
                this.popIcon = view.popIcon
                this.showRemarkInput = view.showRemarkInput
                this.popLabel = view.popLabel
            }
        }

        fun fromViewList(list: List<BookGroupView>?): List<OrderFormPackageGroupVO>? {
            // A null list stays null rather than becoming empty, and any element that fromView
            // maps to null is dropped.
            return list?.mapNotNull { fromView(it) }
        }
    }
}
