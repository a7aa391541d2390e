/*
 * A mutable, serializable copy of a GroupServiceView's logistics service fields, built through
 * fromView; the two selection flags are Int values and also have explicit get and set methods.
 */
package com.quanoto.modules.pay.nativesubmitpage

import com.quanoto.modules.pay.nativesubmitpage.model.GroupServiceView
import java.io.Serializable

/**
 * 物流服务信息
 */
data class GroupServiceViewVO(

    var popVirtualWarehouseId: Long? = null,

    var merchantId: Long? = null,

    var serviceNoteUrl: String? = null,

    /**
     * 是否可勾选
     */
    var isCanSelected: Int? = null,

    /**
     * 版本标签
     */
    var serviceVersionTag: Int? = null,

    /**
     * 显示的文案
     */
    var showText: String? = null,

    /**
     * 是否已勾选
     */
    var isSelected: Int? = null
) : Serializable {

    fun getIsCanSelected(): Int? = isCanSelected

    fun getIsSelected(): Int? = isSelected

    /**
     * This takes a non-null Int, so unlike assigning the property directly it cannot reset the
     * flag to null.
     */
    fun setIsCanSelected(isCanSelected: Int) {
        this.isCanSelected = isCanSelected
    }

    fun setIsSelected(isSelected: Int) {
        this.isSelected = isSelected
    }

    companion object GroupServiceViewVOFactory {
        /**
         * A null view gives null; otherwise each field is copied one by one, with the two flags
         * read through the view's get methods.
         */
        fun fromView(view: GroupServiceView?): GroupServiceViewVO? {
            if (view == null) {
                return null
            }
            return GroupServiceViewVO().apply {
                this.popVirtualWarehouseId = view.popVirtualWarehouseId
                this.merchantId = view.merchantId
                this.serviceNoteUrl = view.serviceNoteUrl
                this.isCanSelected = view.getIsCanSelected()
                this.serviceVersionTag = view.serviceVersionTag
                this.showText = view.showText
                this.isSelected = view.getIsSelected()
            }
        }
    }

}
