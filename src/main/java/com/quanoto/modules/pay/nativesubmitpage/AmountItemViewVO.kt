/*
 * Holds the display fields of one amount row on the native order submit page as a serializable
 * data class, and builds it from a TradeAmountItemView. Every field is nullable and defaults to
 * null, so the factory can start from an empty instance and fill it through apply. The factory
 * copies field by field. Only showBottomLine is left at its default.
 */
package com.quanoto.modules.pay.nativesubmitpage

import com.quanoto.modules.pay.nativesubmitpage.model.AppActivityPromotionInfoVO
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderPostageVo
import com.quanoto.modules.pay.nativesubmitpage.model.AppVipDiscountDescVo
import com.quanoto.modules.pay.nativesubmitpage.model.OrderFormPostageDetail
import com.quanoto.modules.pay.nativesubmitpage.model.param.FrontPromotionParam
import com.quanoto.modules.pay.nativesubmitpage.model.trade.TradeAmountItemRightTag
import com.quanoto.modules.pay.nativesubmitpage.model.trade.TradeAmountItemSpecialView
import com.quanoto.modules.pay.nativesubmitpage.model.trade.TradeAmountItemView
import com.quanoto.modules.pay.nativesubmitpage.model.trade.TradeOrderFormTaxView

import java.io.Serializable

/**
 * Because every constructor parameter has a default, AmountItemViewVO() is legal. The factory
 * depends on this.
 */
data class AmountItemViewVO(
        /** 左侧标题  */
        var leftTitle: String? = null,

        /** 是否可以被选择  */
        var selectable: Boolean? = null,

        /** 右侧标题  */
        var rightTitle: String? = null,

        /** 右侧标题颜色  */
        var rightColor: String? = null,

        var isAskShow: Boolean? = null,

        /** 左侧标题颜色  */
        var leftColor: String? = null,

        var actionPointType: Int? = null,

        var lable: String? = null,

        /** 特殊view */
        var specialViewList: List<TradeAmountItemSpecialView>? = null,

        var appActivityPromotionInfoVO: AppActivityPromotionInfoVO? = null,

        var rightTag: TradeAmountItemRightTag? = null,

        var appVipDiscountDescVo: AppVipDiscountDescVo? = null,

        var param: FrontPromotionParam.Param? = null,

        /** 右侧描述文案 */
        var rightTitleDesc: String? = null,

        var orderFormPostageView: List<OrderFormPostageDetail>? = null,
        var orderFormTaxView: TradeOrderFormTaxView? = null,
        var type: Int? = null,
        var appOrderPostageVo: AppOrderPostageVo? = null,
        var showBottomLine: Boolean? = null
) : Serializable {

    // Extra accessors for callers using the getIsAskShow/setIsAskShow names
    fun getIsAskShow(): Boolean? = isAskShow

    /**
     * Takes a non-null Boolean, so this setter cannot clear the flag back to null. Assigning the
     * isAskShow property directly can.
     */
    fun setIsAskShow(askShow: Boolean) {
        isAskShow = askShow
    }

    /**
     * The companion is named Factory and has no JvmStatic, so Java code reaches the method as
     * AmountItemViewVO.Factory.fromTradeView.
     */
    companion object Factory {

        /**
         * A null view returns null, not an empty instance. Lists and nested objects are assigned
         * by reference, so the result and the view share them.
         */
        fun fromTradeView(view: TradeAmountItemView?): AmountItemViewVO? {
            if(view == null){
                return null
            }
            val vo = AmountItemViewVO()
            // Inside apply the receiver is vo, so the bare names on the left are vo's properties.
            vo.apply {
                leftTitle = view.leftTitle
                // The view exposes this flag as isSelectable, while this class names it
                // selectable.
                selectable = view.isSelectable
                rightTitle = view.rightTitle
                rightColor = view.rightColor
                isAskShow = view.isAskShow
                leftColor = view.leftColor
                actionPointType = view.actionPointType
                lable = view.lable
                specialViewList = view.specialViewList
                appActivityPromotionInfoVO = view.appActivityPromotionInfoVO
                rightTag = view.rightTag
                appVipDiscountDescVo = view.appVipDiscountDescVo
                param = view.param
                rightTitleDesc = view.rightTitleDesc
                orderFormPostageView = view.orderFormPostageView
                orderFormTaxView = view.orderFormTaxView
                type = view.type
                // showBottomLine has no assignment here and stays null after the copy.
                appOrderPostageVo = view.appOrderPostageVo
            }
            return vo
        }
    }
}
