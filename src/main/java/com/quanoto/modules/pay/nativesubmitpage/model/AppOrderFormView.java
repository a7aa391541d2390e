/*
 * Holds the order-form data for one preview of an order as a mutable, serializable bean: item
 * goods, packages, amount breakdowns, coupon, credits, deposit, VIP, notice and popup views, plus
 * flags and labels. Producers fill it through setters and readers take values back through
 * getters, with no validation, conversion or copying in between. Each field is independent. The
 * only derived value is isDepositFullOrder, which reads the deposit view, so that view must be set
 * before the check can return true. Unset reference fields stay null, apart from the few fields
 * that have initializers.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pay.nativesubmitpage.model.param.FrontPromotionParam;
import com.quanoto.modules.pay.nativesubmitpage.model.trade.TradeAmountItemView;
import com.quanoto.modules.pay.nativesubmitpage.model.trade.TradeCouponViewModel;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * It relies on default Java serialization, with no custom readObject or writeObject, so every
 * non-static, non-transient field is written. Each field's runtime value must itself be
 * serializable, or writing the object fails.
 */
public class AppOrderFormView implements Serializable {
    /**
     * The version is pinned to 1L, so adding or removing fields does not change the stream check.
     * A stream written before a field existed reads back with that field at its Java default
     * (null, 0 or false), not at its initializer.
     */
    private static final long serialVersionUID = 1L;
    private String gorderId;
    /**
     * The text form and the BigDecimal form of the first-order reduction are separate fields, and
     * neither is derived from the other here. Setting the number leaves the string untouched, so a
     * producer that changes one must set the other too.
     */
    private String appFirstOrderReductionStr;
    private String appFirstOrderDiscountLabal;
    private String bgLabel;
    /**
     * Like every list field here, this stores the caller's list reference as given. Null and empty
     * are both possible, and later changes the caller makes to the list show through the getter.
     */
    private List<TradeAmountItemView> amountItemViewList;
    private BaiTiaoInfoForOrder baiTiaoInfoForOrder;
    /**
     * These three coupon views share one type but are separate slots; nothing here copies or
     * merges between goods, tax and logistics coupons.
     */
    private TradeCouponViewModel goodsCouponModel;
    private TradeCouponViewModel taxCouponModel;
    private TradeCouponViewModel logisticsCouponModel;
    private BigDecimal appFirstOrderReduction;
    private String s;
    private List<AppOrderFormGoodsView> allOrderFormGoods;
    /**
     * This is a boxed Boolean, so it has three states: null when never set, true or false. It is
     * not linked to canBuyType; setting one leaves the other as it was.
     */
    private Boolean canBuy;
    private Integer canBuyType;
    private AppOrderRedPacket appOrderRedPacket;
    private String confirmOrderSerialId;
    private AppAntCheckLater antCheckLater;
    private AppAntCheckLaterInfoVO antCheckLaterInfo;
    private List<BookGroupView> limitGroupList;
    /**
     * This is an Integer flag rather than a boolean, so any number is accepted and null means
     * unset. isZeroOrder works the same way.
     */
    private Integer isVirtualOrder;
    /**
     * Two package lists of different element types are kept side by side, together with
     * orderFormPackagesInfo further down. None of them is built from or kept in step with the
     * others.
     */
    private List<AppOrderFormPackage> orderFormPackages;
    private List<AppOrderFormPackageInfo> orderFormPackageList;
    private String creditsCostLabel;
    private String creditsCostTitle;
    private Integer creditsCostStatus;
    private List<AppOrderFormGoodsCreditsDetailView> creditsDetailViewList;
    private String deliveryPackagesLabel;
    private String deliveryPackagesDesc;
    private BigDecimal weight;
    /**
     * The amount fields are plain BigDecimal slots with no arithmetic between them. For example,
     * setting orderAmount to 120 and logisticsAmount to 10 leaves orderPayAmount at whatever was
     * last set, or null.
     */
    private BigDecimal orderPayAmount;
    private BigDecimal logisticsAmount;
    private BigDecimal orderGoodsPayAmount;
    private BigDecimal orderAmount;
    private BigDecimal totalTaxAmount;
    /**
     * This is the available credits number. Its accessors sit at the end of the class, apart from
     * the other credit fields.
     */
    private BigDecimal availCreditsNum;
    private SelectableTimelinessInfo selectableTimelinessInfo;
    private String couponTips;
    private Long depositId;
    private String depositTips;
    /**
     * Deposit amounts are held as strings, so any formatting or scale is fixed by whoever fills
     * the list; nothing here parses them.
     */
    private List<String> depositAmountList;
    private BigDecimal previewCreditsNumber;
    private String extendPreviewData;
    private AppPreviewVipInfoView vipInfoView;
    private AppPreviewCreditsView quanotoBeanModel;
    private AppPreviewCouponView couponModel;
    private AppOrderFormGiftCardView orderFormGiftCardView;
    private ShowItemInfo showItemInfo;
    /**
     * This is the only field that logic in this class reads: isDepositFullOrder inspects its
     * deposit order type.
     */
    private AppPreviewDepositView depositModel;
    private AppPreviewTopNoticeView topNoticeModel;
    private AppPreviewBottomNoticeView bottomNoticeModel;
    private CreateOrderPopuInfo createOrderPopuInfo;
    private AppPreviewContactView contactModel;
    /**
     * It starts as true, so the contact view counts as shown unless a setter turns it off. A JSON
     * binder that builds the object through the no-arg constructor keeps true when the key is
     * absent.
     */
    private boolean showContactModel=true;
    private PopupInfo popupInfo;
    private ConsumptionGold consumptionGold;
    private Integer showVirtualPreview;
    private Integer orderType;
    private String closePreviewMsg;
    private RedVipView redVipView;
    private AppColumnTotals columnTotals;
    private String couponDesc;
    /**
     * These are raw fastjson objects with no typed structure. Whatever keys the producer puts in
     * are kept as they are, and the getters hand back the same mutable object.
     */
    private JSONObject normalCouponDx;
    private JSONObject shopCouponDx;
    private BigDecimal orderFormCreditsSaveAmount;
    /**
     * This defaults to 0, while the other Integer fields default to null. It is distinct from the
     * deposit type inside depositModel that isDepositFullOrder checks.
     */
    private Integer depositOrderType=0;
    private DepositShowInfoView depositShowInfoView;
    private VipGuideDiscountModel vipGuideDiscountModel;
    private List<AmountModelView> amountModelViewList;
    /**
     * The explicit null matches the Java default, so the getter returns null until something is
     * set; callers that unbox it must check for null first.
     */
    private Integer preSaleMergeModel = null;
    private AppPreSaleMergeSelectView preSaleMergeSelectView;
    private AppOrderInvoicePreview orderInvoicePreview;
    private AppDepositOrderInfo depositOrderInfo;
    private String entrustAgreementTitle;
    private String entrustAgreementLink;
    /**
     * As a primitive int, this reads 0 both when never set and when set to 0, and the two cannot
     * be told apart.
     */
    private int submitFrom;
    private VipDiscountWindowView vipDiscountWindowView;
    private AppPreviewGoodsListView orderFormPackagesInfo;
    private FrontDeliveryInfo deliveryInfo;
    private AllowanceInfo allowanceInfo;
    private String medicineHKDomain;
    private String taxLabel;
    /**
     * As a primitive boolean, this reads false until set, so false also covers the never-set case.
     */
    private boolean vipRenewUser;
    private OrderVipInfoView orderVipInfoView;
    private String relatedBuyVipTips;
    /**
     * Despite the list name, the setter stores the given list reference and the getter returns it.
     * Nothing in this class blocks changes to the list.
     */
    private List<FrontPromotionParam> immutablePromotionList;
    private Integer isZeroOrder;

    public List<FrontPromotionParam> getImmutablePromotionList() {
        return immutablePromotionList;
    }

    public void setImmutablePromotionList(List<FrontPromotionParam> immutablePromotionList) {
        this.immutablePromotionList = immutablePromotionList;
    }

    /**
     * The is-prefix on a primitive boolean makes this the standard JavaBeans read method for the
     * vipRenewUser property.
     */
    public boolean isVipRenewUser() {
        return vipRenewUser;
    }

    public void setVipRenewUser(boolean vipRenewUser) {
        this.vipRenewUser = vipRenewUser;
    }

    public String getCreditsCostLabel() {
        return creditsCostLabel;
    }

    public void setCreditsCostLabel(String creditsCostLabel) {
        this.creditsCostLabel = creditsCostLabel;
    }

    public String getCreditsCostTitle() {
        return creditsCostTitle;
    }

    public void setCreditsCostTitle(String creditsCostTitle) {
        this.creditsCostTitle = creditsCostTitle;
    }

    public AllowanceInfo getAllowanceInfo() {
        return allowanceInfo;
    }

    public void setAllowanceInfo(AllowanceInfo allowanceInfo) {
        this.allowanceInfo = allowanceInfo;
    }

    public String getMedicineHKDomain() {
        return medicineHKDomain;
    }

    public void setMedicineHKDomain(String medicineHKDomain) {
        this.medicineHKDomain = medicineHKDomain;
    }

    public FrontDeliveryInfo getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(FrontDeliveryInfo deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public Integer getCreditsCostStatus() {
        return creditsCostStatus;
    }

    public void setCreditsCostStatus(Integer creditsCostStatus) {
        this.creditsCostStatus = creditsCostStatus;
    }

    public List<AppOrderFormGoodsCreditsDetailView> getCreditsDetailViewList() {
        return creditsDetailViewList;
    }

    public void setCreditsDetailViewList(List<AppOrderFormGoodsCreditsDetailView> creditsDetailViewList) {
        this.creditsDetailViewList = creditsDetailViewList;
    }

    public AppPreviewGoodsListView getOrderFormPackagesInfo() {
        return orderFormPackagesInfo;
    }

    public void setOrderFormPackagesInfo(AppPreviewGoodsListView orderFormPackagesInfo) {
        this.orderFormPackagesInfo = orderFormPackagesInfo;
    }

    public List<AppOrderFormPackageInfo> getOrderFormPackageList() {
        return orderFormPackageList;
    }

    public void setOrderFormPackageList(List<AppOrderFormPackageInfo> orderFormPackageList) {
        this.orderFormPackageList = orderFormPackageList;
    }

    /**
     * The result is derived rather than stored: it is true only when a deposit view is present and
     * its deposit order type equals 2. Examples: depositModel null gives false, type 2 gives true,
     * type 1 gives false. It does not consult this class's own depositOrderType field.
     */
    public boolean isDepositFullOrder() {
        // The null check comes first, and && short-circuits, so an absent deposit view gives false
        // without calling its getter.
        if (depositModel != null && depositModel.getDepositOrderType() == 2) {
            return true;
        } else {
            return false;
        }
    }

    public String getDepositTips() {
        return depositTips;
    }

    public void setDepositTips(String depositTips) {
        this.depositTips = depositTips;
    }

    public AppOrderInvoicePreview getOrderInvoicePreview() {
        return orderInvoicePreview;
    }

    public void setOrderInvoicePreview(AppOrderInvoicePreview orderInvoicePreview) {
        this.orderInvoicePreview = orderInvoicePreview;
    }

    public AppPreSaleMergeSelectView getPreSaleMergeSelectView() {
        return preSaleMergeSelectView;
    }

    public void setPreSaleMergeSelectView(AppPreSaleMergeSelectView preSaleMergeSelectView) {
        this.preSaleMergeSelectView = preSaleMergeSelectView;
    }

    public Integer getPreSaleMergeModel() {
        return preSaleMergeModel;
    }

    public void setPreSaleMergeModel(Integer preSaleMergeModel) {
        this.preSaleMergeModel = preSaleMergeModel;
    }

    public VipGuideDiscountModel getVipGuideDiscountModel() {
        return vipGuideDiscountModel;
    }

    public void setVipGuideDiscountModel(VipGuideDiscountModel vipGuideDiscountModel) {
        this.vipGuideDiscountModel = vipGuideDiscountModel;
    }

    public DepositShowInfoView getDepositShowInfoView() {
        return depositShowInfoView;
    }

    public void setDepositShowInfoView(DepositShowInfoView depositShowInfoView) {
        this.depositShowInfoView = depositShowInfoView;
    }

    public BigDecimal getOrderFormCreditsSaveAmount() {
        return orderFormCreditsSaveAmount;
    }

    public void setOrderFormCreditsSaveAmount(BigDecimal orderFormCreditsSaveAmount) {
        this.orderFormCreditsSaveAmount = orderFormCreditsSaveAmount;
    }

    /**
     * This returns the stored JSONObject itself, not a copy, so changes made through the returned
     * object alter this bean's state.
     */
    public JSONObject getShopCouponDx() {
        return shopCouponDx;
    }

    public void setShopCouponDx(JSONObject shopCouponDx) {
        this.shopCouponDx = shopCouponDx;
    }

    public JSONObject getNormalCouponDx() {
        return normalCouponDx;
    }

    public void setNormalCouponDx(JSONObject normalCouponDx) {
        this.normalCouponDx = normalCouponDx;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public RedVipView getRedVipView() {
        return redVipView;
    }

    public void setRedVipView(RedVipView redVipView) {
        this.redVipView = redVipView;
    }

    public AppColumnTotals getColumnTotals() {
        return columnTotals;
    }

    public void setColumnTotals(AppColumnTotals columnTotals) {
        this.columnTotals = columnTotals;
    }

    public String getClosePreviewMsg() {
        return closePreviewMsg;
    }

    public void setClosePreviewMsg(String closePreviewMsg) {
        this.closePreviewMsg = closePreviewMsg;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Integer getShowVirtualPreview() {
        return showVirtualPreview;
    }

    public void setShowVirtualPreview(Integer showVirtualPreview) {
        this.showVirtualPreview = showVirtualPreview;
    }

    public String getGorderId() {
        return gorderId;
    }

    public ConsumptionGold getConsumptionGold() {
        return consumptionGold;
    }

    public void setConsumptionGold(ConsumptionGold consumptionGold) {
        this.consumptionGold = consumptionGold;
    }

    public PopupInfo getPopupInfo() {
        return popupInfo;
    }

    public void setPopupInfo(PopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    public String getDeliveryPackagesLabel() {
        return deliveryPackagesLabel;
    }

    public void setDeliveryPackagesLabel(String deliveryPackagesLabel) {
        this.deliveryPackagesLabel = deliveryPackagesLabel;
    }

    public String getDeliveryPackagesDesc() {
        return deliveryPackagesDesc;
    }

    public void setDeliveryPackagesDesc(String deliveryPackagesDesc) {
        this.deliveryPackagesDesc = deliveryPackagesDesc;
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    public AppPreviewCreditsView getQuanotoBeanModel() {
        return quanotoBeanModel;
    }

    public void setQuanotoBeanModel(AppPreviewCreditsView quanotoBeanModel) {
        this.quanotoBeanModel = quanotoBeanModel;
    }

    public AppPreviewCouponView getCouponModel() {
        return couponModel;
    }

    public ShowItemInfo getShowItemInfo() {
        return showItemInfo;
    }

    public void setShowItemInfo(ShowItemInfo showItemInfo) {
        this.showItemInfo = showItemInfo;
    }

    public AppPreviewDepositView getDepositModel() {
        return depositModel;
    }

    /**
     * Replacing or clearing the deposit view directly changes what isDepositFullOrder returns;
     * setting it to null makes that check false.
     */
    public void setDepositModel(AppPreviewDepositView depositModel) {
        this.depositModel = depositModel;
    }

    public void setCouponModel(AppPreviewCouponView couponModel) {
        this.couponModel = couponModel;
    }

    public BigDecimal getPreviewCreditsNumber() {
        return previewCreditsNumber;
    }

    public void setPreviewCreditsNumber(BigDecimal previewCreditsNumber) {
        this.previewCreditsNumber = previewCreditsNumber;
    }

    public String getExtendPreviewData() {
        return extendPreviewData;
    }

    public void setExtendPreviewData(String extendPreviewData) {
        this.extendPreviewData = extendPreviewData;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    public Long getDepositId() {
        return depositId;
    }

    public void setDepositId(Long depositId) {
        this.depositId = depositId;
    }

    /**
     * This returns the stored list itself, so callers see and share any later changes to it.
     */
    public List<String> getDepositAmountList() {
        return depositAmountList;
    }

    public void setDepositAmountList(List<String> depositAmountList) {
        this.depositAmountList = depositAmountList;
    }

    public String getCouponTips() {
        return couponTips;
    }

    public void setCouponTips(String couponTips) {
        this.couponTips = couponTips;
    }

    public SelectableTimelinessInfo getSelectableTimelinessInfo() {
        return selectableTimelinessInfo;
    }

    public void setSelectableTimelinessInfo(SelectableTimelinessInfo selectableTimelinessInfo) {
        this.selectableTimelinessInfo = selectableTimelinessInfo;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it straight into a boolean condition
     * throws NullPointerException when it was never set.
     */
    public Boolean getCanBuy() {
        return canBuy;
    }
    public void setCanBuy(Boolean canBuy) {
        this.canBuy = canBuy;
    }

    public Integer getCanBuyType() {
        return canBuyType;
    }

    public void setCanBuyType(Integer canBuyType) {
        this.canBuyType = canBuyType;
    }

    public BigDecimal getLogisticsAmount() {
        return logisticsAmount;
    }

    public void setLogisticsAmount(BigDecimal logisticsAmount) {
        this.logisticsAmount = logisticsAmount;
    }

    public BigDecimal getOrderGoodsPayAmount() {
        return orderGoodsPayAmount;
    }

    public void setOrderGoodsPayAmount(BigDecimal orderGoodsPayAmount) {
        this.orderGoodsPayAmount = orderGoodsPayAmount;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public BigDecimal getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(BigDecimal totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    /**
     * This returns the stored goods list reference, not a copy, so the caller and this bean share
     * one list.
     */
    public List<AppOrderFormGoodsView> getAllOrderFormGoods() {
        return allOrderFormGoods;
    }

    public void setAllOrderFormGoods(List<AppOrderFormGoodsView> allOrderFormGoods) {
        this.allOrderFormGoods = allOrderFormGoods;
    }

    public AppOrderRedPacket getAppOrderRedPacket() {
        return appOrderRedPacket;
    }

    public void setAppOrderRedPacket(AppOrderRedPacket appOrderRedPacket) {
        this.appOrderRedPacket = appOrderRedPacket;
    }

    public String getAppFirstOrderReductionStr() {
        return appFirstOrderReductionStr;
    }

    public void setAppFirstOrderReductionStr(String appFirstOrderReductionStr) {
        this.appFirstOrderReductionStr = appFirstOrderReductionStr;
    }

    public String getAppFirstOrderDiscountLabal() {
        return appFirstOrderDiscountLabal;
    }

    public void setAppFirstOrderDiscountLabal(String appFirstOrderDiscountLabal) {
        this.appFirstOrderDiscountLabal = appFirstOrderDiscountLabal;
    }

    public BigDecimal getAppFirstOrderReduction() {
        return appFirstOrderReduction;
    }

    public void setAppFirstOrderReduction(BigDecimal appFirstOrderReduction) {
        this.appFirstOrderReduction = appFirstOrderReduction;
    }

    public String getBgLabel() {
        return bgLabel;
    }

    public void setBgLabel(String bgLabel) {
        this.bgLabel = bgLabel;
    }

    public BaiTiaoInfoForOrder getBaiTiaoInfoForOrder() {
        return baiTiaoInfoForOrder;
    }

    public void setBaiTiaoInfoForOrder(BaiTiaoInfoForOrder baiTiaoInfoForOrder) {
        this.baiTiaoInfoForOrder = baiTiaoInfoForOrder;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public Integer getIsVirtualOrder() {
        return isVirtualOrder;
    }

    public void setIsVirtualOrder(Integer isVirtualOrder) {
        this.isVirtualOrder = isVirtualOrder;
    }

    public List<AppOrderFormPackage> getOrderFormPackages() {
        return orderFormPackages;
    }

    public void setOrderFormPackages(List<AppOrderFormPackage> orderFormPackages) {
        this.orderFormPackages = orderFormPackages;
    }

    public String getConfirmOrderSerialId() {
        return confirmOrderSerialId;
    }

    public void setConfirmOrderSerialId(String confirmOrderSerialId) {
        this.confirmOrderSerialId = confirmOrderSerialId;
    }

    public AppAntCheckLater getAntCheckLater() {
        return antCheckLater;
    }

    public void setAntCheckLater(AppAntCheckLater antCheckLater) {
        this.antCheckLater = antCheckLater;
    }

    public AppAntCheckLaterInfoVO getAntCheckLaterInfo() {
        return antCheckLaterInfo;
    }

    public void setAntCheckLaterInfo(AppAntCheckLaterInfoVO antCheckLaterInfo) {
        this.antCheckLaterInfo = antCheckLaterInfo;
    }

    public List<BookGroupView> getLimitGroupList() {
        return limitGroupList;
    }

    public void setLimitGroupList(List<BookGroupView> limitGroupList) {
        this.limitGroupList = limitGroupList;
    }

    public Integer getIsZeroOrder() {
        return isZeroOrder;
    }

    public void setIsZeroOrder(Integer isZeroOrder) {
        this.isZeroOrder = isZeroOrder;
    }

    public AppPreviewVipInfoView getVipInfoView() {
        return vipInfoView;
    }

    public void setVipInfoView(AppPreviewVipInfoView vipInfoView) {
        this.vipInfoView = vipInfoView;
    }

    public AppPreviewTopNoticeView getTopNoticeModel() {
        return topNoticeModel;
    }

    public void setTopNoticeModel(AppPreviewTopNoticeView topNoticeModel) {
        this.topNoticeModel = topNoticeModel;
    }

    public AppPreviewBottomNoticeView getBottomNoticeModel() {
        return bottomNoticeModel;
    }

    public void setBottomNoticeModel(AppPreviewBottomNoticeView bottomNoticeModel) {
        this.bottomNoticeModel = bottomNoticeModel;
    }

    public CreateOrderPopuInfo getCreateOrderPopuInfo() {
        return createOrderPopuInfo;
    }

    public void setCreateOrderPopuInfo(CreateOrderPopuInfo createOrderPopuInfo) {
        this.createOrderPopuInfo = createOrderPopuInfo;
    }

    public AppOrderFormGiftCardView getOrderFormGiftCardView() {
        return orderFormGiftCardView;
    }

    public void setOrderFormGiftCardView(AppOrderFormGiftCardView orderFormGiftCardView) {
        this.orderFormGiftCardView = orderFormGiftCardView;
    }

    public AppDepositOrderInfo getDepositOrderInfo() {
        return depositOrderInfo;
    }

    public void setDepositOrderInfo(AppDepositOrderInfo depositOrderInfo) {
        this.depositOrderInfo = depositOrderInfo;
    }

    public AppPreviewContactView getContactModel() {
        return contactModel;
    }

    public void setContactModel(AppPreviewContactView contactModel) {
        this.contactModel = contactModel;
    }

    /**
     * This uses a get prefix on a primitive boolean; JavaBeans introspection still accepts it as
     * the read method for the showContactModel property.
     */
    public boolean getShowContactModel() {
        return showContactModel;
    }

    public void setShowContactModel(boolean showContactModel) {
        this.showContactModel = showContactModel;
    }

    public Integer getDepositOrderType() {
        return depositOrderType;
    }

    /**
     * Setting this leaves isDepositFullOrder unaffected, because that check reads the type held
     * inside depositModel instead.
     */
    public void setDepositOrderType(Integer depositOrderType) {
        this.depositOrderType = depositOrderType;
    }

    public String getEntrustAgreementTitle() {
        return entrustAgreementTitle;
    }

    public void setEntrustAgreementTitle(String entrustAgreementTitle) {
        this.entrustAgreementTitle = entrustAgreementTitle;
    }

    public String getEntrustAgreementLink() {
        return entrustAgreementLink;
    }

    public void setEntrustAgreementLink(String entrustAgreementLink) {
        this.entrustAgreementLink = entrustAgreementLink;
    }

    /**
     * It returns the primitive value, so the result is 0 when nothing was set.
     */
    public int getSubmitFrom() {
        return submitFrom;
    }

    public void setSubmitFrom(int submitFrom) {
        this.submitFrom = submitFrom;
    }

    public VipDiscountWindowView getVipDiscountWindowView() {
        return vipDiscountWindowView;
    }

    public void setVipDiscountWindowView(VipDiscountWindowView vipDiscountWindowView) {
        this.vipDiscountWindowView = vipDiscountWindowView;
    }

    public List<TradeAmountItemView> getAmountItemViewList() {
        return amountItemViewList;
    }

    public void setAmountItemViewList(List<TradeAmountItemView> amountItemViewList) {
        this.amountItemViewList = amountItemViewList;
    }

    public TradeCouponViewModel getGoodsCouponModel() {
        return goodsCouponModel;
    }

    public void setGoodsCouponModel(TradeCouponViewModel goodsCouponModel) {
        this.goodsCouponModel = goodsCouponModel;
    }

    public TradeCouponViewModel getTaxCouponModel() {
        return taxCouponModel;
    }

    public void setTaxCouponModel(TradeCouponViewModel taxCouponModel) {
        this.taxCouponModel = taxCouponModel;
    }

    public TradeCouponViewModel getLogisticsCouponModel() {
        return logisticsCouponModel;
    }

    public void setLogisticsCouponModel(TradeCouponViewModel logisticsCouponModel) {
        this.logisticsCouponModel = logisticsCouponModel;
    }

    public List<AmountModelView> getAmountModelViewList() {
        return amountModelViewList;
    }

    public void setAmountModelViewList(List<AmountModelView> amountModelViewList) {
        this.amountModelViewList = amountModelViewList;
    }

    /**
     * The amount is returned exactly as stored, with no rounding or scale change.
     * BigDecimal.equals counts scale, so 10.0 and 10.00 are not equal; use compareTo when
     * comparing amounts.
     */
    public BigDecimal getOrderPayAmount() {
        return orderPayAmount;
    }

    public void setOrderPayAmount(BigDecimal orderPayAmount) {
        this.orderPayAmount = orderPayAmount;
    }

    /**
     * These accessors use a field declared near the end of the class. Java resolves fields across
     * the whole class body, so the position of the declaration does not matter for methods.
     */
    public BigDecimal getOrderActivityAmount() {
        return orderActivityAmount;
    }

    public void setOrderActivityAmount(BigDecimal orderActivityAmount) {
        this.orderActivityAmount = orderActivityAmount;
    }

    public String getRelatedBuyVipTips() {
        return relatedBuyVipTips;
    }

    public void setRelatedBuyVipTips(String relatedBuyVipTips) {
        this.relatedBuyVipTips = relatedBuyVipTips;
    }

    public OrderVipInfoView getOrderVipInfoView() {
        return orderVipInfoView;
    }

    public void setOrderVipInfoView(OrderVipInfoView orderVipInfoView) {
        this.orderVipInfoView = orderVipInfoView;
    }

    public String getTaxLabel() {
        return taxLabel;
    }

    public void setTaxLabel(String taxLabel) {
        this.taxLabel = taxLabel;
    }

    /**
     * Although declared after the accessors, this field is still set to null at construction with
     * the rest and is serialized like the others.
     */
    private BigDecimal orderActivityAmount;//活动优惠金额

    /**
     * This returns the stored BigDecimal as it is; null means no available credits value was set,
     * not zero.
     */
    public BigDecimal getAvailCreditsNum() {
        return availCreditsNum;
    }

    public void setAvailCreditsNum(BigDecimal availCreditsNum) {
        this.availCreditsNum = availCreditsNum;
    }

}
