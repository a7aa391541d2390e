/*
 * Holds one SKU's goods detail for the in-hand price module: numeric and string prices, member,
 * black card and first-order price views, deposit and presale data, tax, limits, gifts and bottom
 * button models. It only holds data. Every field is public with no initializer, so any field the
 * deserializer leaves unset stays null, 0 or false, and readers must check for that.
 */
package com.quanoto.sku.model;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetailBottomButton;
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;
import com.quanoto.goodsdetail.model.GoodsTitleTag;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.goodsdetail.model.MemberPriceView;
import com.quanoto.goodsdetail.model.NewUser;
import com.quanoto.goodsdetail.model.OrderExtraInfo;
import com.quanoto.goodsdetail.model.PriceView;
import com.quanoto.goodsdetail.model.PromotionSlipView;
import com.quanoto.goodsdetail.model.PunctualitySale;
import com.quanoto.goodsdetail.model.SaleInformation;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.goodsdetail.model.Tax;
import com.quanoto.modules.coupon.model.AllowanceInfo;
import com.quanoto.modules.pay.model.GiftGoods;
import com.quanoto.modules.sku.model.SkuList;

import java.io.Serializable;
import java.util.List;

/**
 * 到手价模块的商品信息
 */

public class SkuGoodsDetail implements Serializable {

    private static final long serialVersionUID = 8840645483406599754L;

    /**
     * The float prices sit beside the preformatted stringMarketPrice and stringPrice4App, and
     * nothing in this class keeps the two forms in step.
     */
    public float currentPrice;
    public float marketPrice;
    public PriceView firstOrderPrice;//首单价,可能为空
    public String priceSuffix;//标价后缀
    public PriceView discountPrice;//VIP券后价
    public String couponText;//替换券后价
    public String blackCardCouponText;//替换黑卡券后价
    /**
     * A raw Fastjson JSONObject, so its content has no typed fields and must be read by key.
     */
    public JSONObject dx;//动态化结果

    public String goodsExtVipFirstOrder;//首单价—普通标签
    public String goodsExt;//标签：限时特卖；抢购
    public String floatButtonSoldOut4App;//定金膨胀-悬浮框按钮文案
    public String floatToastSoldOut4App;//定金膨胀toast提示文案
    public int floatType4App;//定金膨胀悬浮框按钮
    public int maturityStore;//膨胀后的库存
    public float maturityPrice;//膨胀后的价格
    public JSONObject vipFirstOrderView;//会员首单价格配置
    /**
     * A nested type from SkuList, shared with that model rather than defined here.
     */
    public SkuList.DepositSkuInfo depositSkuInfo;//定金信息
    public SplitWarehouseStoreView splitWarehouseStoreView;
    public List<String> promotionTags;
    public Tax goodsTaxInfo;
    public PunctualitySale punctualitySale;
    public GoodsForeshowPrice goodsForeshowPrice;

    public List<GoodsTitleTag> goodsTitleTagList;
    public int goodsId;
    public String goodsDetailUrl;
    public String skuId;
    public List<String> skuPropertyValueIdList;
    public String stringMarketPrice;
    public String stringPrice4App;
    public String promotion;
    /**
     * A single GoodsXiangouMap for this SKU, unlike the Map keyed per entry in GoodsSkuData; black
     * card limits use the separate blackCardXiangouMap.
     */
    public GoodsXiangouMap xiangouMap;
    public int actualStore;
    public OrderExtraInfo orderExtraInfo;
    public List<GiftGoods> gifts;
    public NewUser newUserView;
    public SaleInformation saleInformation;
    /**
     * showPriceSwitch, showMemberPriceTag and showDeliveryDesc are plain flags that stay false
     * when absent.
     */
    public boolean showPriceSwitch;
    public List<String> priceTags;
    public MemberPriceView memberPriceView;
    public AllowanceInfo allowanceInfo;
    public boolean showMemberPriceTag;//是否为省钱的Y
    public boolean showDeliveryDesc;//是否显示配送
    public PromotionSlipView promotionSlipView;//外卖闪送
    public PriceView blackCardPrice;//黑卡价格配置
    public PriceView blackCardDiscountPrice;//黑卡价格配置
    public GoodsDetailBottomButton goodsDetailBottomButton;
    public MainPictureButton mainPictureBottomLeftButton;
    public int storeStatus;
    public String pricePrefixIcon;
    public String preSaleDesc;
    public int preSale;
    public String preSaleRemindStr;
    /**
     * A typed deposit presale model, held alongside the int preSale flag and its text fields.
     */
    public DepositPreSale depositPreSale;
    public String newUserPricePrefix;//新价格品牌文案
    public GoodsXiangouMap blackCardXiangouMap;
    public AppGoodsDetailVipInfo appGoodsDetailVipInfo;//新会员升级文案

}
