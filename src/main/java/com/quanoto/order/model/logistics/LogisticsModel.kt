package com.quanoto.order.model.logistics

import com.quanoto.order.model.CertifiedView
import com.quanoto.order.model.NoticeTips
import app.ui.corner.ListItem
import java.io.Serializable

/**
 * Plain holder class with no state; the nested classes are not inner, so they hold no reference to
 * it and serialize on their own. Because every constructor parameter has a default, each data
 * class also gets a no-arg constructor. Shared fields keep the same defaults across classes
 * (takeOut -1, pickupCodeRetry 1), so keep them in step.
 */
class LogisticsModel {

    /**
     * 配送柜-取货码相关信息
     * @property orderId 订单id
     * @property billno 运单号
     * @property pickUpAddress 提货地址
     * @property takeOut 取货码
     * @property distributerPhone 配送员电话
     * @property pickupCodeRetry 0:展示取货码 1:隐藏取货码(默认)
     */
    data class LogisticsCabinetItem(
        var orderId: String = "",
        var billno: String = "",
        var pickUpAddress: String = "",
        var takeOut: Int = -1,
        var distributerPhone: String = "",
        var pickupCodeRetry: Int = 1) : Serializable, ListItem

    /**
     * 物流公司相关运单号/物流公司
     *
     * @property billno 运单号
     * @property logisticCompanyIdStr 物流公司
     */
    data class LogisticsCompanyItem(var billno: String = "", var logisticCompanyIdStr: String = ""): Serializable, ListItem

    /**
     * 配送员/配送员手机号
     *
     * @property distributer 配送员
     * @property distributerPhone 配送员手机号
     */
    data class LogisticsDeliveryItem(var distributer: String = "", var distributerPhone: String = ""): Serializable, ListItem

    /**
     * 物流明细数据，存在物流单号/物流公司/配送员/配送员手机号/提货信息等一些冗余字段。
     *
     * @property orderId 订单号
     * @property billno 运单号
     * @property logisticCompanyId 物流公司id
     * @property logisticCompanyIdStr 物流公司
     * @property currTrackState 物流状态
     * @property currTrackStateStr 物流状态文案
     * @property expectedDeliveryStr 预期送达文案
     * @property mapShow 是否展示地图
     * @property distributer 配送员
     * @property distributerPhone 配送员电话
     * @property pickUpAddress 提货地址
     * @property logisticCompanyServiceTimeStr 服务日期
     * @property logisticCompanyPhone 物流公司电话
     * @property takeOut 取货码
     * @property detailInfoDtoList 物流明细内容列表
     */
    data class LogisticsDetailModel(
        var orderId: String = "",
        var billno: String = "",
        var logisticCompanyId: Int = 0,
        var logisticCompanyIdStr: String = "",
        var currTrackState: Int = 0,
        var currTrackStateStr: String = "",
        var expectedDeliveryStr: String = "",
        var mapShow: Boolean = false,
        var distributer: String = "",
        var distributerPhone: String = "",
        var pickUpAddress: String = "",
        var logisticCompanyServiceTimeStr: String = "",
        var logisticCompanyPhone: String = "",
        var takeOut: Int = -1,
        var detailInfoDtoList: ArrayList<LogisticsItemInfo> = ArrayList(),
        var orderInfo: OrderInfo? = null,
        var pickupCodeRetry: Int = 1,
        var roundCorner: Boolean = true): Serializable, ListItem

    /**
     * 物流信息
     *
     * @property timeDetail 物流日期+时间
     * @property time 物流时间
     * @property address 配送终点address
     * @property context 物流信息描述
     * @property remark 物流备注
     * @property type 物流类型
     * @property phonePos 百度点位
     * @property showType 对应界面 3小米圆点，10普通灰色点，11物流信息多电话，12物流信息单电话，13 null
     * @property trackState 当前物流状态
     * @property trackStateStr 当前物流状态
     * @property vipImageUrl 派送时效提升图标
     * @property showIcon 是否显示图标
     * @property showMask 是否显示蒙层
     * @property isFirstItem 是否为风控订单的第一个物流详细信息，要特殊化处理
     */
    data class LogisticsItemInfo(
        var timeDetail: String = "",
        var time: String = "",
        var address: String = "",
        var context: String = "",
        var remark: String = "",
        var type: Int = 0, // 0默认，1大件无人仓，
        var phonePos: String = "",
        var showType: Int = 10,
        var trackState: Int = 0,
        var trackStateStr: String = "",
        var vipImageUrl: String = "",
        var showIcon: Boolean = false,
        var showMask: Boolean = false,
        var isHideTimeLine: Boolean = false,
        var isFirstItem: Boolean = false): Serializable, ListItem {
        /**
         * Declared in the body, not the constructor, so equals, hashCode, toString and copy()
         * ignore it: two items differing only here compare equal, and a copy gets null. It is
         * still a Java-serialized field, so the map it holds must itself be Serializable or
         * writing the item throws NotSerializableException.
         */
        var posMap: Map<String, String>? = null
    }

    //供应链包裹-产品页数据model(一个包裹对应一条物流信息，也就是一个运单对应一条物流信息),连续的物流详细信息，会分开展示
    data class LogisticsPageModel(var trackBaseInfoDtos: ArrayList<LogisticsDetailModel> = ArrayList(),
                                  var noticeTipsDto: NoticeTips = NoticeTips(),
                                  var isVirtualOrder: Int = 0,
                                  var certifiedView: CertifiedView? = null) : Serializable

    /**
     * Must stay Serializable: LogisticsDetailModel holds it as orderInfo, and serializing a detail
     * with a non-null orderInfo would otherwise fail.
     */
    data class OrderInfo(var goodsImg:String = "", var statusStr: String = "", var desc: String = ""):Serializable, ListItem
}
