/*
 * Holds one shopping-cart line item as a serializable set of mutable fields, with a few properties
 * derived from them. The error code errType drives most of the derived results. It decides whether
 * the stored quantity bounds are replaced by sysBuyCount, whether the item reads as sold out, and,
 * together with the validate flag, whether the item counts as valid. showTimeLimitBuy is true only
 * when joinEndTime is nonzero and lies less than 24 hours (86,400,000 ms) after the server time
 * from TimeUtils2; a time already past also gives true.
 */
package com.quanoto.modules.cart.model

import android.text.TextUtils
import app.util.TimeUtils2
import com.quanoto.modules.pay.model.GiftGoods
import java.io.Serializable

/**
 * Every constructor parameter has a default, so an instance can be built with no arguments. As a
 * data class, equals, hashCode, toString and copy cover all these parameters, including the two
 * private quantity bounds. The private bounds can only be read through the explicit getters below.
 */
data class CartGoods(
    var selected: Int = 0,
    var goodsId: Long = 0,
    var skuId: String = "",
    var goodsName: String = "",
    var imageUrl: String? = null,
    var userBuyCount: Int = 0,
    var sysBuyCount: Int = 0,
    var innerSource: String? = null,
    var currentPrice: Float = 0f,
    var suggestPrice: Float? = null,
    var vipSuggestPrice: Float? = null,
    var currentPriceHide: String? = "",
    var actualPrice: Float = 0f,
    var marketPrice: Float = 0f,
    var activityDiscountAmount: Float = 0f,
    var totalAmount: Float = 0f,
    var totalPayAmount: Float = 0f,
    var taxAmount: Float = 0f,
    var taxAmountHide: String? = "",
    var taxRate: Float = 0f,
    var errMsg: String? = null,
    var errType: Int = 0,
    var isOverDate: Int = 0,//是否过期
    var userLimitBuyCount: Int = 0,//限购数量 0不限购
    var userAlreadyBuyCount: Int = 0,//限购时已经购买的数量
    var isHuanGou: Int = 0,
    var activitySchemeId: Long = 0,
    var isNewerGift: Int = 0,
    var cartTag: String? = null,
    var newerActivityUrl: String? = null,
    var limitType: Int = 0,//0.无购买时久  1.限时抢购、2.预售、3.预热
    var goodsTypeStr: String? = null,//商品类型 1.定金预售 2.秒杀抢购
    var alertApp: String? = "",//库存不足
    var taxDescApp: String? = null,//税费描述
    var goodsSkuLabelApp: String? = null,//赠品提示
    var isForMember: Boolean = false,
    private val minBuyNumApp: Int = 0,  //最小购买数量
    private val maxBuyNumApp: Int = 0,  //最大购买数量
    var goodsTypeApp: Int = 0, // 0普通商品 1加价购 2换购 3赠品
    var danpinPromotionTitleApp: String? = null,//标品商品组合的主标题
    var importType: Int = 0,//商品类型 0.普通商品 1.海淘
    var selectableApp: Int = 0,//是否可在购物车中勾选 0可以勾选,1不可勾选
    var deletableApp: Int = 0,//是否可以在购物车中删除 0可以删除 1不可删除
    var unDeletableDescApp: String? = null,//不能删除的原因
    var combinedLabelApp: String? = null,//营销描述
    var goodsAlertApp: String? = null,//超出限购文案
    var gifts: List<GiftGoods>? = null,//加价购接口的换购/赠品数据
    var giftHeaderUltronKey: String? = null,//加价购接口的换购/赠品ultron组件的key
    var poolGoodsId: Long = 0,//用于组合换购的活动池id == goodsId 1.不是组合商品  2.组合商品，走的是单商品加价购
    var cartActivityVo: DpCartActivity? = null,//商品的营销信息
    var validate: Boolean = true,//商品是否有效
    var taxType: Int = 0,//0纯关税，维持原来的逻辑最高限额500 1行邮税最高限额730
    var taxRateStrApp: String? = null,//购物车展示的税的描述文案
    var activityIdList: LongArray? = null, /*活动ID*/
    var promoteLabel: String? = null, /*活动描述*/
    var priceCutRemind: String? = null, /*降价凭证提醒*/
    var preSaleLabelApp: String? = null,//普通的预售文案
    var comboId: String = "", //组合商品的标记,是侠客岛特有的字段
    var ratio: Int = 0, //商品折扣(120(6折))
    var isHiddenPrice: Int = 0, //价格是否隐藏
    var indeterminatePrice: String? = null, //价格不确定时的提示文案
    var specialActivityIcon: String? = null, //特殊营销活动icon
    var cartPriceInfoVO: CartPriceInfoVO? = null,//一些特殊定制的信息，比如保税仓的相关信息，比如什么过几天重量要超了之类
    var depositTag: String? = null,//定金营销标签
    var depositTimeDesc: String? = null,//定金营销时间描述
    var depositDiscountDesc: String? = null,//定金营销金额描述
    var gorderId: String? = null, /*母订单号*/
    var goodsExt: String? = null,//跨境商品的提示信息
    var cartId: String = "",//当商品为加价购换购商品时，此字段为购物车中的商品cartId，代表该商品为加价购/换购商品，后续会根据此字段做一些标识，比如不能修改sku，不能计入满减满折的满足条件等
    var updateTime: Long = 0L,//加购时间
    var optionalValueAddList: List<CartInsuranceUltronModel>? = null, //保险模块信息，用户点击+号时进行的提示
    var cartGoodsServiceVOList: List<NewServiceVo>? = null, //服务相关的展示
    var errTag: String? = null, //描述商品是否有效的提示语
    var cartGroupBuyItem: CartGroupBuyItem? = null,//拼团对象
    var cartFirstOrderItem: CartFirstOrderItem? = null,
    var quanotoMarketGoods: String? = null,/*新零售商品额外信息*/
    var limitMsg: String? = null,     /*限购文案*/
    var installmentLabel: String? = null,     /*花呗分期标签*/
    var categoryIdList: List<Int>? = null, //分类id
    var sellSupplierType: Int = 0,
    var supplierId: Int = 0,
    var isFactoryGoods: Boolean = false,
    var joinEndTime: Long = 0,/*限时抢购结束时间戳*/
    var taxLabelFirst: String = "", /*商品是否免邮标签*/
    var taxLabelSecond: String = "", /*商品是否关税标签*/
    //        结算页修改sku需要的字段
    var showModifySku: Boolean = false,
    var totalOrginalMinueActivityPrice: Float = 0f, /*总原价（使用时：活动金额-原价*数量）*/
    var promotionGoodsAlertApp: String = "", //数量不足时toast弹出的文案
    var showModifyPrice: Boolean = false, //商品回显价格不一致
    var cartGoodsPrices: List<CartGoodsPrice>? = null, //商品回显价格不一致
    var scmInfo: String = "",
    var utScm: String = "",
    /*活动相关*/
    var currentPriceType: Int = 1,/*商品当前价格类型 0: 营销价 1:现价  2: 会员价*/
    var goodsLabelListForApp: List<GoodsLabel> = emptyList(),
    var specialPromotionLabels: List<CartPromotionLabel> = emptyList(),/*特殊的价格标签*/
    var allowanceTag: String = "",/*津贴标签*/
    var allowanceTagBackgroundColor: String = "",/*津贴标签背景颜色*/
    var huabeiInfo: String = "",/*每期花呗价格*/
    var instalment: Int = 0,/*分期的总期数*/
    /*计算商品提示价格所需的vip计算价*/
    var vipCalPrice: Float = 0f,
    var ifVipFirstOrder: Boolean = false,
    var useVipFirstOrder: Boolean = false,
    var ultronKey: String? = null,
    var alertUltronKey: String? = null
) : Serializable {
    // Returns the lower purchase bound, except when errType is 8, where sysBuyCount replaces the
    // stored minBuyNumApp. Example: with errType 8, sysBuyCount 3 and minBuyNumApp 1, the result
    // is 3. With errType 0 and the same values, the result is 1.
    fun getMinBuyNumApp(): Int {
        return if (8 == this.errType) {
            sysBuyCount
        } else minBuyNumApp
    }

    // Uses the same errType 8 check as getMinBuyNumApp, so in that case both bounds equal
    // sysBuyCount and the allowed quantity is pinned to that single value. Example: with
    // sysBuyCount 3, the minimum and maximum are both 3. For any other errType, the stored
    // maxBuyNumApp is returned.
    fun getMaxBuyNumApp(): Int {
        return if (8 == this.errType) {
            sysBuyCount
        } else maxBuyNumApp
    }

    /*限时抢购是否能加入购物车*/
    val showTimeLimitBuy: Boolean
        get() = joinEndTime != 0L && joinEndTime - TimeUtils2.getServerTime() < 24 * 60 * 60 * 1000L

    // True only for errType 2, 11 or 12. None of these codes appears in the isGoodsValid list, so
    // any item that reports soldOut also reports isGoodsValid as false.
    val soldOut: Boolean
        get() = errType == 2
                || errType == 11
                || errType == 12

    // TextUtils.isEmpty treats both null and a zero-length string as empty. The default comboId of
    // "" therefore marks an item as not combined.
    val isComboGoods: Boolean
        get() = !TextUtils.isEmpty(this.comboId)

    /**
     * 标记商品活动是否失效
     *
     */
    val isGoodsValid: Boolean
        get() = validate && (errType == 0
                || errType == 15
                || errType == 16
                || errType == 37
                || errType == 8
                || errType == 27
                || errType == 28
                || errType == 29
                || errType == 30
                || errType == 31
                || errType == 32)

    // The fixed serialVersionUID keeps Java serialization of this class stable across builds. If
    // the value changes, streams written with the old value fail to deserialize with an
    // InvalidClassException.
    companion object {
        private const val serialVersionUID = -7585985995974692186L
    }
}
