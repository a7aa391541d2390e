/*
 * Holds the state of an order confirmation screen: goods, contact, coupons, credits, deposit
 * presale ids, invoice preview, VIP info and displayed amounts, each filled through its setter.
 * Two builders turn this state into a fresh OrderPreviewJson whose OrderForm is the request body.
 * Both builders copy goods and coupons when present, convert the credits details through
 * addQuanotoBean, and copy the shared fields. bulidOrder sends only the id of mContact as the
 * address. submitOrder builds a full address from the Contact it is given, encrypts its id number
 * and may clear the invoice tax payer number. setGoodsList replaces the goods, so it has to run
 * before a builder for those goods to be sent.
 */
package com.quanoto.modules.pay.model;

import com.quanoto.modules.brick.ShareView;
import com.alibaba.fastjson.serializer.NameFilter;
import com.quanoto.coupon.model.Coupon;
import com.quanoto.modules.address.model.AddressEntity;
import com.quanoto.modules.address.model.Contact;
import com.quanoto.modules.invoice.model.AppOrderInvoicePreview;
import com.quanoto.modules.invoice.model.TitleType;
import com.quanoto.modules.order.model.ShareOrderInfo;

import app.json.TimedJson;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.base.util.ObjectUtils;
import app.util.StringHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 订单
 */
public class Order implements Serializable {

    /**
     * Fixed so that instances serialized under this value can still be read back; changing it
     * makes Java deserialization of those instances fail.
     */
    private static final long serialVersionUID = -6293070893380862667L;
    private double weight;


    private String deliveryPackagesLabel; //交货标签
    private String deliveryPackagesDesc;
    private ShowItemInfo showItemInfo;
    private List<Delivery> orderFormPackages;
    private List<AmountModel> amountModelViewList;
    private AppOrderInvoicePreview orderInvoicePreview; // 订单发票预览
    private String freePostageText;// 补运费文案
    private List<OrderFormPostageDetail> orderFormPostageDetail; // 运费明细

    /**
     * Public and copied unchanged into OrderForm.extendPreviewData by both builders, so callers
     * may assign it directly instead of through a setter.
     */
    public String extendPreviewData;

    /**
     * Returns the class constant, so the result is the same for every instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public List<Delivery> getOrderFormPackages() {
        return orderFormPackages;
    }

    public void setOrderFormPackages(List<Delivery> orderFormPackages) {
        this.orderFormPackages = orderFormPackages;
    }

    public ShowItemInfo getShowItemInfo() {
        return showItemInfo;
    }

    public void setShowItemInfo(ShowItemInfo showItemInfo) {
        this.showItemInfo = showItemInfo;
    }

    public String getDeliveryPackagesDesc() {
        return deliveryPackagesDesc;
    }

    public void setDeliveryPackagesDesc(String deliveryPackagesDesc) {
        this.deliveryPackagesDesc = deliveryPackagesDesc;
    }

    public String getDeliveryPackagesLabel() {
        return deliveryPackagesLabel;
    }

    public void setDeliveryPackagesLabel(String deliveryPackagesLabel) {
        this.deliveryPackagesLabel = deliveryPackagesLabel;
    }

    private String depositAmountInfo;
    /**
     * Passed unchanged to OrderForm.setS by both submitOrder and bulidOrder.
     */
    private String s;
    private List<GoodEntity> allOrderFormGoods;
    /**
     * Starts as an empty Contact, so getContact is non-null unless setContact(null) is called.
     * bulidOrder reads only its id.
     */
    private Contact mContact = new Contact();
    /**
     * Only submitOrder copies this into the OrderForm; bulidOrder leaves the form's value null.
     */
    private String confirmOrderSerialId;
    private List<Coupon> mCouponList;
    /**
     * Copied into the OrderForm by both builders.
     */
    private int previewCreditsNumber;
    /**
     * Source list for addQuanotoBean; when it is null or empty, no credits details reach the
     * OrderForm.
     */
    private List<AppOrderFormGoodsCreditsDetailView> creditsDetailViewList;
    /**
     * Only bulidOrder sends this amount; submitOrder does not.
     */
    private double orderFormCreditsSaveAmount;
    private double appFirstOrderReduction;
    private String appFirstOrderReductionStr;
    private String appFirstOrderDiscountLabal;
    /**
     * A plain String that defaults to empty, so getOrderForm returns "" until it is set. It is
     * unrelated to the OrderForm objects that the builders create.
     */
    private String orderForm = "";
    /**
     * Read and written only through getPayWay/setPayWay; neither builder sends it.
     */
    private int mPayWay;
    private boolean mNeedRealName;
    private PayResult payResult;
    private int zeroPayOrder; //全额抵扣预支付单
    private String zeroPayAlertMsg; //全额抵扣使用文案
    private List<String> depositAmountList;
    private String depositId; //定金预售定金对象
    private int depositOrderType;
    /**
     * Stays -1 until setDepositStatus is called, so -1 can be told apart from an explicit 0.
     */
    private int depositStatus = -1;
    private String gorderId; //定金预售结算对象
    private int gorderMerged = 0; //定金商品合单状态


    /**
     * Exposed as getCouponId/setCouponId. The builders send only the coupon list, not this id.
     */
    private String mCouponId;
    private String title;

    public AppPreviewVipInfoView getVipInfoView() {
        return vipInfoView;
    }

    public void setVipInfoView(AppPreviewVipInfoView vipInfoView) {
        this.vipInfoView = vipInfoView;
    }

    /**
     * When this is present, both builders copy its useVipDiscount into the OrderForm. Otherwise
     * the form keeps its own default of -1.
     */
    private AppPreviewVipInfoView vipInfoView;

    public double getAppFirstOrderReduction() {
        return appFirstOrderReduction;
    }

    public void setAppFirstOrderReduction(double appFirstOrderReduction) {
        this.appFirstOrderReduction = appFirstOrderReduction;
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

    public double getOrderFormCreditsSaveAmount() {
        return orderFormCreditsSaveAmount;
    }

    public void setOrderFormCreditsSaveAmount(double orderFormCreditsSaveAmount) {
        this.orderFormCreditsSaveAmount = orderFormCreditsSaveAmount;
    }

    public List<AppOrderFormGoodsCreditsDetailView> getCreditsDetailViewList() {
        return creditsDetailViewList;
    }

    public void setCreditsDetailViewList(List<AppOrderFormGoodsCreditsDetailView> creditsDetailViewList) {
        this.creditsDetailViewList = creditsDetailViewList;
    }

    /**
     * 积分使用的情况
     */
    private int creditsCostStatus = 0;
    /**
     * The credits title and label both default to "" rather than null, so their getters return a
     * non-null value before any setter runs.
     */
    private String creditsCostTitle = "";
    private String creditsCostLabel = "";
    private String medicineHKDomain;// 海药标识

    public int getPreviewCreditsNumber() {
        return previewCreditsNumber;
    }

    public void setPreviewCreditsNumber(int previewCreditsNumber) {
        this.previewCreditsNumber = previewCreditsNumber;
    }

    public String getCreditsCostLabel() {
        return creditsCostLabel;
    }

    public void setCreditsCostLabel(String creditsCostLabel) {
        this.creditsCostLabel = creditsCostLabel;
    }

    public int getCreditsCostStatus() {
        return creditsCostStatus;
    }

    public void setCreditsCostStatus(int creditsCostStatus) {
        this.creditsCostStatus = creditsCostStatus;
    }

    private String couponDesc;
    private String couponTips;

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public String getCouponTips() {
        return couponTips;
    }

    public void setCouponTips(String couponTips) {
        this.couponTips = couponTips;
    }

    public String getZeroPayAlertMsg() {
        return zeroPayAlertMsg;
    }

    public void setZeroPayAlertMsg(String zeroPayAlertMsg) {
        this.zeroPayAlertMsg = zeroPayAlertMsg;
    }

    public String getCreditsCostTitle() {
        return creditsCostTitle;
    }

    public void setCreditsCostTitle(String creditsCostTitle) {
        this.creditsCostTitle = creditsCostTitle;
    }

    public void setMedicineHKDomain(String medicineHKDomain) {
        this.medicineHKDomain = medicineHKDomain;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getZeroPayOrder() {
        return zeroPayOrder;
    }

    public void setZeroPayOrder(int zeroPayOrder) {
        this.zeroPayOrder = zeroPayOrder;
    }

    public int getGorderMerged() {
        return gorderMerged;
    }

    public void setGorderMerged(int gorderMerged) {
        this.gorderMerged = gorderMerged;
    }

    public String getDepositAmountInfo() {
        return depositAmountInfo;
    }

    public void setDepositAmountInfo(String depositAmountInfo) {
        this.depositAmountInfo = depositAmountInfo;
    }

    public List<String> getDepositAmountList() {
        return depositAmountList;
    }

    public void setDepositAmountList(List<String> depositAmountList) {
        this.depositAmountList = depositAmountList;
    }

    public String getTaxLabel() {
        return taxLabel;
    }

    public void setTaxLabel(String taxLabel) {
        this.taxLabel = taxLabel;
    }

    private double totalTaxAmount;
    /**
     * Defaults to "" so getTaxLabel is non-null before it is set; totalTaxAmount defaults to 0.0.
     */
    private String taxLabel = "";

    public double getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(double totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    /**
     * Only held for display through its getter; neither builder reads it.
     */
    private double orderGoodsPayAmount;

    public double getOrderGoodsPayAmount() {
        return orderGoodsPayAmount;
    }

    public void setOrderGoodsPayAmount(double orderGoodsPayAmount) {
        this.orderGoodsPayAmount = orderGoodsPayAmount;
    }

    /**
     * A separate field from gorderId despite the similar name. getgOrderId/setgOrderId use this
     * one, while the builders send gorderId.
     */
    private String gOrderId;


    /**
     * Stored in mPayWay; getPayWay reads the same field.
     */
    public void setPayWay(int payWay) {
        this.mPayWay = payWay;
    }

    public int getPayWay() {
        return mPayWay;
    }

    public String getCouponId() {
        return mCouponId;
    }

    public void setCouponId(String couponId) {
        this.mCouponId = couponId;
    }

    public String getgOrderId() {
        return gOrderId;
    }

    public void setgOrderId(String gOrderId) {
        this.gOrderId = gOrderId;
    }

    public String getDepositTips() {
        return depositTips;
    }

    public void setDepositTips(String depositTips) {
        this.depositTips = depositTips;
    }

    private String depositTips;

    public String getDepositId() {
        return depositId;
    }

    public void setDepositId(String depositId) {
        this.depositId = depositId;
    }

    public int getDepositOrderType() {
        return depositOrderType;
    }

    public void setDepositOrderType(int depositOrderType) {
        this.depositOrderType = depositOrderType;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public DepositShowInfoView getDepositShowInfoView() {
        return depositShowInfoView;
    }

    public void setDepositShowInfoView(DepositShowInfoView depositShowInfoView) {
        this.depositShowInfoView = depositShowInfoView;
    }

    private DepositShowInfoView depositShowInfoView;

    /**
     * 补运费文案获取
     */
    public String getFreePostageText() {
        return freePostageText;
    }

    public void setFreePostageText(String text) {
        this.freePostageText = text;
    }

    public AppOrderInvoicePreview getOrderInvoicePreview() {
        return orderInvoicePreview;
    }

    public void setOrderInvoicePreview(
            AppOrderInvoicePreview orderInvoicePreview) {
        this.orderInvoicePreview = orderInvoicePreview;
    }

    /**
     * 获取运费明细
     */
    public List<OrderFormPostageDetail> getOrderFormPostageDetail() {
        return orderFormPostageDetail;
    }

    public void setOrderFormPostageDetail(List<OrderFormPostageDetail> detailModel) {
        this.orderFormPostageDetail = detailModel;
    }

    /**
     * Of these four amounts, only logisticsAmount reaches a request, and only through submitOrder.
     */
    private double orderPayAmount;//实付金额
    private double orderAmount;//合计金额
    private double logisticsAmount;//运费金额
    private double orderActivityAmount;//总优惠金额

    public int getSubmitFrom() {
        return submitFrom;
    }

    public void setSubmitFrom(int submitFrom) {
        this.submitFrom = submitFrom;
    }

    /**
     * Copied into the OrderForm through getSubmitFrom by both builders.
     */
    private int submitFrom;

    public int getIsVirtualOrder() {
        return isVirtualOrder;
    }

    public void setIsVirtualOrder(int isVirtualOrder) {
        this.isVirtualOrder = isVirtualOrder;
    }

    private int isVirtualOrder;

    private int showVirtualPreview; // 虚拟商品预览

    /**
     * Copied into the OrderForm by both builders.
     */
    private int orderType;

    public boolean isNeedRealName() {
        return mNeedRealName;
    }

    public void setNeedRealName(boolean needRealName) {
        mNeedRealName = needRealName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public PayResult getPayResult() {
        return payResult;
    }

    public ShareOrderInfo getShareOrderInfo() {
        return shareOrderInfo;
    }

    public void setShareOrderInfo(ShareOrderInfo shareOrderInfo) {
        this.shareOrderInfo = shareOrderInfo;
    }

    public void setPayResult(PayResult payResult) {
        this.payResult = payResult;
    }

    public double getOrderPayAmount() {
        return orderPayAmount;
    }

    public void setOrderPayAmount(double orderPayAmount) {
        this.orderPayAmount = orderPayAmount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getLogisticsAmount() {
        return logisticsAmount;
    }

    public void setLogisticsAmount(double logisticsAmount) {
        this.logisticsAmount = logisticsAmount;
    }

    public double getOrderActivityAmount() {
        return orderActivityAmount;
    }

    public void setOrderActivityAmount(double orderActivityAmount) {
        this.orderActivityAmount = orderActivityAmount;
    }

    public String getOrderForm() {
        return orderForm;
    }

    public void setOrderForm(String orderForm) {
        this.orderForm = orderForm;
    }

    public RedPackageModel getAppOrderRedPacket() {
        return appOrderRedPacket;
    }

    public void setAppOrderRedPacket(RedPackageModel appOrderRedPacket) {
        this.appOrderRedPacket = appOrderRedPacket;
    }

    private RedPackageModel appOrderRedPacket;


    public List<AmountModel> getAmountModelViewList() {
        return amountModelViewList;
    }

    public void setAmountModelViewList(List<AmountModel> amountModelViewList) {
        this.amountModelViewList = amountModelViewList;
    }

    private ShareOrderInfo shareOrderInfo;

    public String getConfirmOrderSerialId() {
        return confirmOrderSerialId;
    }

    public void setConfirmOrderSerialId(String confirmOrderSerialId) {
        this.confirmOrderSerialId = confirmOrderSerialId;
    }

    /**
     * Returns the deposit presale id that both builders pass to OrderForm.setGorderId.
     */
    public String getGorderId() {
        return gorderId;
    }

    public void setGorderId(String gorderId) {
        this.gorderId = gorderId;
    }

    /**
     * The cart's chosen goods become the order's goods: each one selected, with its sku, count,
     * guide price, inner source and kind, as the cart's order sends them.
     */
    public void setGoodsList(List<com.quanoto.meta.cart.CartGoodsItem> goodsList) {
        // Builds a new list, so the previous goods are replaced rather than extended. A null
        // goodsList throws NullPointerException at the loop, and an empty one leaves
        // allOrderFormGoods empty.
        List<GoodEntity> goods = new java.util.ArrayList<>();
        for (com.quanoto.meta.cart.CartGoodsItem item : goodsList) {
            GoodEntity good = new GoodEntity();
            // Every converted item is marked selected with the string "1".
            good.setSelected(String.valueOf(1));
            good.setGoodsId(item.getGoodsId());
            good.setSkuId(item.getGoodsSkuId());
            // The cart amount is cast to int. If it has a wider type, any fraction or any value
            // outside int range is lost here.
            good.setTempBuyAmount((int) item.getGoodsBuyAmount());
            good.setTempCurrentPrice(item.getGoodsGuidePrice());
            good.setInnerSource(item.getGoodsInnerSource());
            // The cart item's goods type is stored through setIsHuanGou.
            good.setIsHuanGou(item.getGoodsType());
            goods.add(good);
        }
        // Goes through the setter, so allOrderFormGoods now refers to the new list.
        setAllOrderFormGoods(goods);
    }

    public List<GoodEntity> getAllOrderFormGoods() {
        return allOrderFormGoods;
    }

    public void setAllOrderFormGoods(List<GoodEntity> allOrderFormGoods) {
        this.allOrderFormGoods = allOrderFormGoods;
    }

    public Contact getContact() {
        return mContact;
    }

    /**
     * Accepts null. bulidOrder then sends no address, while submitOrder ignores this field and
     * uses its parameter instead.
     */
    public void setContact(Contact contact) {
        mContact = contact;
    }

    public List<Coupon> getCouponList() {
        return mCouponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        mCouponList = couponList;
    }

    public String getBgLabel() {
        return bgLabel;
    }

    public void setBgLabel(String bgLabel) {
        this.bgLabel = bgLabel;
    }

    private String bgLabel;

    public String getMedicineHKDomain() {
        return medicineHKDomain;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public int getShowVirtualPreview() {
        return showVirtualPreview;
    }

    public void setShowVirtualPreview(int showVirtualPreview) {
        this.showVirtualPreview = showVirtualPreview;
    }

    /**
     * Converts the credits detail views into the parameter DTOs that OrderForm carries. It
     * serializes the views to JSON with a fastjson NameFilter and parses the JSON back as
     * AppOrderFormGoodsCreditsDetailParamDto. For example, a view property
     * orderFormGoodsCreditsDetailView:{...} comes out as formGoodsCreditsDetailParamDto:{...} and
     * lands in the DTO's field of that name. When the view list is null or empty, the form's list
     * is left untouched.
     */
    private void addQuanotoBean(OrderForm orderForm) {
        if (ObjectUtils.notEmpty(getCreditsDetailViewList())) {
            NameFilter nameFilter = new NameFilter() {
                @Override
                public String process(Object object, String name, Object value) {
                    // Only this exact property name is renamed; every other key passes unchanged.
                    // Any other field reaches the DTO only if both classes use the same name.
                    if (name.equals("orderFormGoodsCreditsDetailView")) {
                        return "formGoodsCreditsDetailParamDto";
                    }
                    return name;
                }
            };
            List<AppOrderFormGoodsCreditsDetailParamDto> list = TimedJson
                    .parseList(TimedJson.toFilteredJsonString(getCreditsDetailViewList(), nameFilter), AppOrderFormGoodsCreditsDetailParamDto.class);
            // An empty parse result leaves the form's list unset, so it stays null.
            if (ObjectUtils.notEmpty(list)) {
                orderForm.setCreditsDetailParamDtoList(list);
            }
        }
    }

    /**
     * Builds the body for submitting the order. The contact must be non-null because it is
     * dereferenced for every address field. The address comes from this parameter, not from
     * mContact, and it is copied field by field, including the invoice.
     */
    public OrderPreviewJson submitOrder(Contact contact) {
        OrderPreviewJson orderPreviewJson = new OrderPreviewJson();

        // When there are no goods, the form keeps its default empty list.
        if (!ObjectUtils.isEmpty(getAllOrderFormGoods())) {
            orderPreviewJson.getOrderForm().setGoods(getAllOrderFormGoods());
        }
        if (ObjectUtils.notEmpty(getCouponList())) {
            orderPreviewJson.setCouponList(getCouponList());
        }
        OrderForm orderForm = orderPreviewJson.getOrderForm();
        // Runs before the address is built; it touches only the credits list on the form.
        addQuanotoBean(orderForm);
        AddressEntity addressEntity = new AddressEntity();
        addressEntity.setProvinceCode(contact.getProvinceCode());
        addressEntity.setAddressId(contact.getId());
        addressEntity.setAddressDetail(contact.getAddress());
        addressEntity.setCityCode(contact.getCityCode());
        addressEntity.setDistrictCode(contact.getDistrictCode());
        addressEntity.setMobile(contact.getMobile());
        addressEntity.setPostcode(contact.getPostCode());
        addressEntity.setName(contact.getName());
        addressEntity.setInvoice(contact.getInvoice());
        // Only this builder sends the freight amount.
        orderForm.setLogisticsAmount(logisticsAmount);
        orderForm.setAddress(addressEntity);
        orderForm.setConfirmOrderSerialId(confirmOrderSerialId);
        orderForm.setS(s);
        orderForm.setSubmitFrom(getSubmitFrom());
        orderForm.setOrderType(orderType);
        // These public fields are assigned directly. Because Order.isRequestFirst defaults to 1,
        // the form's own default of 0 is always overwritten here and in bulidOrder.
        orderForm.isRequestFirst = isRequestFirst;
        orderForm.useRedPacket = useRedPacket;
        orderForm.extendPreviewData = extendPreviewData;
        orderForm.setPreviewCreditsNumber(previewCreditsNumber);

        // Any exception from the encryption or the invoice loop is printed and swallowed. The id
        // number then stays unset on the address, and the rest of the form is still filled and
        // returned.
        try {
            if (StringHelper.isNotEmpty(contact.getIdNum())) {
                // The id number is sent only in encrypted hex form, using AesCrypto.defaultKey.
                // When it is empty, no id number is set at all.
                addressEntity.setIdNum(AesCrypto.encryptHex(contact.getIdNum(), AesCrypto.defaultKey));
            }

            //为保存发票信息赋值
            if (orderInvoicePreview != null && orderInvoicePreview.getTitleTypes() != null) {
                // 选中了类型为 1 的抬头时清空纳税人识别号
                for (TitleType titleType : orderInvoicePreview.getTitleTypes()) {
                    // This changes the invoice preview held by this Order, so the tax payer number
                    // stays cleared after the call, and the change is already made when the
                    // preview is serialized below. The loop stops at the first checked title of
                    // type 1.
                    if (titleType.getChecked() == 1 && titleType.type == 1) {
                        orderInvoicePreview.setTaxPayerNo(null);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copies the invoice preview into an OrderInvoiceBean through a JSON round trip. Only
        // properties with matching names carry over, and the result is a new object separate from
        // the preview.
        orderForm.setOrderInvoiceDTO(TimedJson.parseBean(TimedJson.toJsonString(orderInvoicePreview), OrderInvoiceBean.class));
        if (ObjectUtils.notEmpty(getVipInfoView())) {
            orderForm.setUseVipDiscount(getVipInfoView().getUseVipDiscount());
        }
        // The deposit presale fields are copied last and unconditionally, including null or 0
        // values.
        orderForm.setDepositId(depositId);
        orderForm.setDepositOrderType(depositOrderType);
        orderForm.setGorderId(this.gorderId);
        return orderPreviewJson;
    }

    /**
     * Builds the body for previewing the order from this object's own state. Unlike submitOrder,
     * it sends only the address id of mContact, sends orderFormCreditsSaveAmount, and sends
     * neither logisticsAmount nor confirmOrderSerialId. It does not encrypt an id number or change
     * the invoice preview.
     */
    public OrderPreviewJson bulidOrder() {
        OrderPreviewJson orderPreviewJson = new OrderPreviewJson();
        OrderForm orderForm = orderPreviewJson.getOrderForm();
        if (!ObjectUtils.isEmpty(getAllOrderFormGoods())) {
            orderPreviewJson.getOrderForm().setGoods(getAllOrderFormGoods());
        }
        addQuanotoBean(orderForm);
        AddressEntity addressEntity = new AddressEntity();
        // When mContact is null or has an empty id, both address and addressId stay null on the
        // form.
        if (mContact != null && StringHelper.isNotEmpty(mContact.getId())) {
            orderForm.setAddressId(mContact.getId());
            addressEntity.setAddressId(mContact.getId());
            // This address carries only its id; no other contact fields are copied here.
            orderForm.setAddress(addressEntity);
        }
        if (ObjectUtils.notEmpty(getCouponList())) {
            orderPreviewJson.setCouponList(getCouponList());
        }
        orderForm.setPreviewCreditsNumber(previewCreditsNumber);
        orderForm.setOrderFormCreditsSaveAmount(orderFormCreditsSaveAmount);
        orderForm.setOrderType(orderType);
        orderForm.setS(s);
        orderForm.setSubmitFrom(getSubmitFrom());
        orderForm.isRequestFirst = isRequestFirst;
        orderForm.useRedPacket = useRedPacket;
        orderForm.extendPreviewData = extendPreviewData;
        //为保存发票信息赋值
        orderForm.setOrderInvoiceDTO(TimedJson.parseBean(TimedJson.toJsonString(orderInvoicePreview), OrderInvoiceBean.class));
        if (ObjectUtils.notEmpty(getVipInfoView())) {
            orderForm.setUseVipDiscount(getVipInfoView().getUseVipDiscount());
        }
        orderForm.setDepositId(depositId);
        orderForm.setDepositOrderType(depositOrderType);
        orderForm.setGorderId(this.gorderId);
        return orderPreviewJson;
    }

    /**
     * Public, with a default of 1; both builders copy it over the form's default of 0.
     */
    public int isRequestFirst = 1;

    /**
     * May be null, and is copied as it stands into OrderForm.useRedPacket.
     */
    public Integer useRedPacket; //是否使用红包

    /**
     * The share banner of the pay success layer (from the pay result's shareOrderBanner).
     */
    private ShareView shareView;

    /**
     * Returns the share banner held by this order; it is null until setShareView is called.
     */
    public ShareView getShareView() {
        return shareView;
    }

    public void setShareView(ShareView shareView) {
        this.shareView = shareView;
    }
}
