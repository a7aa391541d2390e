/*
 * Models one shop order: its amounts (total, paid, postage, tax, coupon and activity discounts),
 * recipient, goods lines and status, plus assorted display fields. parseFromJson fills an instance
 * from an order-confirmation JSON reply, taking the goods from the first package only. The
 * goodsList, contact, couponId, id and from fields then feed four builders that turn the order
 * into request data, either as flat key/value maps (toMap, submitOrderInfo) or as OrderPreviewJson
 * objects (bulidOrder, submitOrder). Each builder calls goodsList.size() directly, so a goods list
 * must be set before any of them is used.
 */
package com.quanoto.meta;

import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.common.utils.DeviceInfo;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.spring.model.LogisticItem;
import com.quanoto.modules.address.model.AddressEntity;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.OrderPreviewJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本元素包含订单信息
 *
 */
public class Order implements Serializable {


    private static final long serialVersionUID = -6293070893380862667L;

    /**
     * The constant ORDER_STATE_WAITING_PAY.
     */
    public static final int ORDER_STATE_WAITING_PAY = 0;
    /**
     * The constant ORDER_STATE_WAITING_SEND.
     */
    public static final int ORDER_STATE_WAITING_SEND = 1;
    /**
     * The constant ORDER_STATE_HAS_SEND.
     */
    public static final int ORDER_STATE_HAS_SEND = 2;
    /**
     * The constant ORDER_STATE_SUCCESS.
     */
    public static final int ORDER_STATE_SUCCESS = 3;
    /**
     * The constant ORDER_STATE_FAILED.
     */
    public static final int ORDER_STATE_FAILED = 4;
    /**
     * The constant ORDER_STATE_CLOSED.
     */
    public static final int ORDER_STATE_CLOSED = 5;

    private boolean needRealName;
    private float totalPrice;
    /**
     * Starts as an empty Contact, so getContact is non-null until setContact(null) is called;
     * toMap and bulidOrder read this field, while submitOrder and submitOrderInfo use their
     * parameter instead.
     */
    private Contact contact = new Contact();    // 收件人
    /**
     * Null until set; parseFromJson fills it from the first entry of packageList only.
     */
    private List<CartGoodsItem> goodsList;    // 订单内商品List
    private float realPay;
    private String id;
    /**
     * Stored as given; setState does not check it against the ORDER_STATE_ constants.
     */
    private int state;
    private float transFee;
    /**
     * Null unless the reply's notServiceGoodsList array has at least one element.
     */
    private List<CartGoodsItem> notServiceGoodsList;  //没有跨境服务的商品
    /**
     * Read from the reply key s and sent back as s by all four builders (by toMap only when goods
     * are present).
     */
    private String from;
    private float tax;
    private int importType; //进口类型
    /** 本元素为所用优惠券ID */
    private String couponId;
    /** 本元素为所用优惠券优惠的价格 */
    private float couponValue;
    private float activityMinus;
    /** 本元素表示剩余时间 */
    private long reminderTime;
    private String time;
    private String wareHouseName; //商品来源地 地区 国家 仓名
    private int packageCount;
    private int payWay;
    private int couponNum;//可用优惠券数量
    private String logisticsInfo;//物流信息
    private LogisticItem logisticItem;
    /**
     * Starts at 1 rather than the int default 0.
     */
    private int authFlag = 1;//本元素表示是否提示身份实名认证
    /**
     * Empty by default; parseFromJson also leaves it empty when taxLabel is absent, since
     * optString returns "" for a missing key.
     */
    private String taxLabel = "";//本元素为关税
    private String orderForm = "";//本元素表示订单form
    private int commentState;

    private String gOrderId; //新订单号（goods）
    /** 本元素表示关闭理由 */
    private String closeReason;

    /** 本元素为订单总价 */
    public float getTotalPrice() {
        return totalPrice;
    }

    /**
     * 更新订单项的总价.
     *
     * @param p the p
     */
    public void setTotalPrice(float p) {
        this.totalPrice = p;
    }


    /** 本元素为收货人 */
    public Contact getContact() {
        return contact;
    }

    /**
     * 更新收货人.
     *
     * @param c the c
     */
    public void setContact(Contact c) {
        this.contact = c;
    }


    /**
     * 获取商品数.
     *
     * @return the goods num
     */
    public int getGoodsNum() {
        // Sums purchase quantities, not lines: items with amounts 2 and 3 give 5; a null or empty
        // list gives 0.
        int num = 0;
        if (goodsList == null || !(goodsList.size() > 0)) {
            return num;
        }
        for (CartGoodsItem item : goodsList) {
            num += item.getGoodsBuyAmount();
        }
        return num;
    }

    /** 本元素为订单内商品列表 */
    public List<CartGoodsItem> getGoodsList() {
        return goodsList;
    }

    /**
     * 更新订单内商品列表.
     *
     * @param p the p
     */
    public void setGoodsList(List<CartGoodsItem> p) {
        this.goodsList = p;
    }


    public float getRealPay() {
        return realPay;
    }

    /** 设置实际购买价格 */
    public void setRealPay(float totalPrice) {
        this.realPay = totalPrice;
    }


    public String getId() {
        return id;
    }

    /**
     * Sets id.
     *
     * @param id the id
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    /** 订单交易时间 */
    public void setTime(String time) {
        this.time = time;
    }


    public int getState() {
        return state;
    }

    /** 设置订单状态 */
    public void setState(int state) {
        this.state = state;
    }


    public float getTransFee() {
        return transFee;
    }

    public void setTransFee(float transFee) {
        this.transFee = transFee;
    }


    public List<CartGoodsItem> getNotServiceGoodsList() {
        return notServiceGoodsList;
    }

    /**
     * Sets not service goods list.
     *
     * @param notServiceGoodsList the not service goods list
     */
    public void setNotServiceGoodsList(List<CartGoodsItem> notServiceGoodsList) {
        this.notServiceGoodsList = notServiceGoodsList;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }


    public int getImportType() {
        return importType;
    }

    public void setImportType(int importType) {
        this.importType = importType;
    }


    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }


    public float getCouponVaule() {
        return couponValue;
    }


    public void setCouponVaule(float couponVaule) {
        this.couponValue = couponVaule;
    }

    public float getActivityMinus() {
        return activityMinus;
    }

    public void setActivityMinus(float activityMinus) {
        this.activityMinus = activityMinus;
    }


    public long getReminderTime() {
        return reminderTime;
    }


    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }


    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName = wareHouseName;
    }


    public int getPackageCount() {
        return packageCount;
    }


    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    /** 解析json值 */
    public static Order parseFromJson(JSONObject jsonObject) {
        // Never returns null: a fresh Order is filled step by step, and the first missing required
        // key (read with get*) throws, is printed and stops the rest. For example, if s is absent,
        // totalPrice, realPay, id and transFee are kept while from, tax, activityMinus,
        // wareHouseName, importType, taxLabel and the goods stay at their defaults.
        Order order = new Order();
        try {
            order.setTotalPrice((float) jsonObject.getDouble("orderAmount"));
            order.setRealPay((float) jsonObject.getDouble("orderPayAmount"));
            // The order id comes from confirmOrderSerialId, which submitOrder and submitOrderInfo
            // send back under that name.
            order.setId(jsonObject.getString("confirmOrderSerialId"));
            order.setTransFee((float) jsonObject.getDouble("logisticsAmount"));
            order.setFrom(jsonObject.getString("s"));
            order.setTax((float) jsonObject.getDouble("totalTaxAmount"));
            order.setActivityMinus((float) jsonObject.getDouble("orderActivityAmount"));
            order.setWareHouseName(jsonObject.getString("goodsSource"));
            // importType and taxLabel are optional: a missing key gives 0 and "" instead of
            // aborting the parse.
            order.setImportType(jsonObject.optInt("importType"));
            order.setTaxLabel(jsonObject.optString("taxLabel"));
            // packageList is required, so its absence aborts the parse; when present, only element
            // 0 is read and any further packages are ignored.
            JSONArray packageList = jsonObject.getJSONArray("packageList");
            if (packageList != null && packageList.length() > 0) {
                // parsePackage throws on its own missing required keys, which lands in the same
                // catch and leaves goodsList null.
                PackageInfo2 packageItem = PackageInfo2.parsePackage(packageList.getJSONObject(0));
                order.setGoodsList(packageItem.getGoodsList());
            }
            // Optional array; each element is parsed as a CartGoodsItem, and an element that is
            // not a JSON object throws and is caught like the other failures.
            JSONArray tempArray = jsonObject.optJSONArray("notServiceGoodsList");
            if (tempArray != null && tempArray.length() > 0) {
                List<CartGoodsItem> items = new ArrayList<CartGoodsItem>();
                for (int i = 0; i < tempArray.length(); i++) {
                    items.add(CartGoodsItem.parse(tempArray.getJSONObject(i)));
                }
                order.setNotServiceGoodsList(items);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return order;
    }

    /**
     * To map map.
     *
     * @return the map
     */
    public Map<String, String> toMap() {
        // Produces form-style keys indexed per line, e.g. two lines give goods[0].goodsId and
        // goods[1].goodsId. If the list is empty the map stays empty, without s or deviceId;
        // goodsList must not be null.
        Map<String, String> params = new HashMap<String, String>();
        if (goodsList.size() != 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                // Each line is marked selected with the value "1"; the price sent is the guide
                // price and isHuanGou carries the goods type.
                params.put("goods[" + i + "].selected", String.valueOf(1));
                params.put("goods[" + i + "].goodsId", String.valueOf(goodsList.get(i).getGoodsId()));
                params.put("goods[" + i + "].skuId", goodsList.get(i).getGoodsSkuId());
                params.put("goods[" + i + "].tempBuyAmount", String.valueOf(goodsList.get(i).getGoodsBuyAmount()));
                params.put("goods[" + i + "].tempCurrentPrice", String.valueOf(goodsList.get(i).getGoodsGuidePrice()));
                params.put("goods[" + i + "].innerSource", goodsList.get(i).getGoodsInnerSource());
                params.put("goods[" + i + "].isHuanGou", String.valueOf(goodsList.get(i).getGoodsType()));
                // The activity key is added only when the line has a non-blank activity, unlike
                // submitOrderInfo, which always adds one from the activity label.
                if (StringUtils.isNotBlank(goodsList.get(i).getGoodsActivity())) {
                    params.put("goods[" + i + "].tempGoodsActivityType", goodsList.get(i).getGoodsActivity());
                }
            }
            // Address.addressId (capital A here, lower-case in submitOrderInfo) is sent only for a
            // contact with a non-blank id.
            if (contact != null && StringUtils.isNotBlank(contact.getId())) {
                params.put("Address.addressId", contact.getId());
            }
            if (StringUtils.isNotBlank(couponId)) {
                params.put("couponId", couponId);
            }
            params.put("s", from);
            // The device id is the cached MAC address looked up through the application context
            // from HTApplication.getInstance().
            params.put("deviceId", DeviceInfo.getCachedMacAddress(HTApplication.getInstance().getApplicationContext()));
        }
        return params;
    }

    /**
     * Submit orderto json order preview json.
     *
     * @param contact
     * @return the order preview json
     */
    public OrderPreviewJson submitOrder(Contact contact) {
        // Builds the submit request from the contact argument rather than the contact field; the
        // argument must be non-null because its getters are called without a check.
        OrderPreviewJson json = new OrderPreviewJson();
        for (int i = 0; i < goodsList.size(); i++) {
            GoodEntity good = new GoodEntity();
            good.setSelected(String.valueOf(1));
            good.setGoodsId(goodsList.get(i).getGoodsId());
            good.setSkuId(goodsList.get(i).getGoodsSkuId());
            good.setTempBuyAmount((int) goodsList.get(i).getGoodsBuyAmount());
            good.setTempCurrentPrice(goodsList.get(i).getGoodsGuidePrice());
            good.setInnerSource(goodsList.get(i).getGoodsInnerSource());
            good.setIsHuanGou(goodsList.get(i).getGoodsType());
            json.getOrderForm().getGoods().add(good);
        }
        if (StringUtils.isNotBlank(couponId)) {
            json.setCouponId(couponId);
        }

        AddressEntity address = new AddressEntity();
        address.setProvinceCode(contact.getProvinceCode());
        address.setAddressId(contact.getId());
        address.setAddressDetail(contact.getDetailAddress());
        address.setCityCode(contact.getCityCode());
        address.setDistrictCode(contact.getDistrictCode());
        address.setMobile(contact.getPhone());
        address.setPostcode(contact.getPostCode());
        address.setName(contact.getName());
        try {
            // The identity code is sent only when non-blank, and then only in AesCrypto-encrypted
            // form; if encryption throws, the exception is printed and the preview is still
            // returned without idNum.
            if (StringUtils.isNotBlank(contact.getIdentifyCode()))
                address.setIdNum(AesCrypto.encrypt(contact.getIdentifyCode(), "YOUR_ID_NUMBER_ENCRYPTION_KEY"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        json.getOrderForm().setAddress(address);
        // Carries the id that parseFromJson read from the confirmation reply; bulidOrder does not
        // set it.
        json.getOrderForm().setConfirmOrderSerialId(id);
        json.getOrderForm().setS(from);
        return json;
    }

    /**
     * Submit orderto map map.
     *
     * @return the map
     */
    public Map<String, String> submitOrderInfo(Contact contact) {
        // Map form of submitOrder, using the same goods[i]. prefix scheme as toMap but without its
        // empty-list guard, so confirmOrderSerialId, s and deviceId are sent even when there are
        // no goods.
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < goodsList.size(); i++) {
            String prefix = "goods[" + i + "].";

            params.put(prefix + "selected", String.valueOf(1));
            params.put(prefix + "goodsId", String.valueOf(goodsList.get(i).getGoodsId()));
            params.put(prefix + "skuId", goodsList.get(i).getGoodsSkuId());
            params.put(prefix + "isHuanGou", String.valueOf(goodsList.get(i).getGoodsType()));
            params.put(prefix + "tempBuyAmount", String.valueOf(goodsList.get(i).getGoodsBuyAmount()));
            params.put(prefix + "tempCurrentPrice", String.valueOf(goodsList.get(i).getGoodsGuidePrice()));
            params.put(prefix + "innerSource", goodsList.get(i).getGoodsInnerSource());
            // Unlike toMap, this key is put for every line, from getActivityLabel, even when that
            // value is blank or null.
            params.put(prefix + "tempGoodsActivityType", goodsList.get(i).getActivityLabel());
        }
        params.put("confirmOrderSerialId", id);

        if (StringUtils.isNotBlank(couponId)) {
            params.put("couponId", couponId);
        }

        // With a null contact all address keys are skipped and the rest of the request is still
        // built.
        if (contact != null) {
            params.put("address.provinceCode", contact.getProvinceCode());
            params.put("address.cityCode", contact.getCityCode());
            params.put("address.districtCode", contact.getDistrictCode());
            params.put("address.addressDetail", contact.getDetailAddress());
            params.put("address.postcode", contact.getPostCode());
            params.put("address.name", contact.getName());
            params.put("address.mobile", contact.getPhone());

            if (StringUtils.isNotBlank(contact.getId())) {
                params.put("address.addressId", contact.getId());
            }

            try {
                // As in submitOrder, a failed encryption is printed and only address.idNum is left
                // out.
                if (StringUtils.isNotBlank(contact.getIdentifyCode()))
                    params.put("address.idNum", AesCrypto.encrypt(contact.getIdentifyCode(), "YOUR_ID_NUMBER_ENCRYPTION_KEY"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.put("s", from);
        params.put("deviceId", DeviceInfo.getCachedMacAddress(HTApplication.getInstance().getApplicationContext()));
        return params;
    }

    /**
     * Build order order preview json.
     *
     * @return the order preview json
     */
    public OrderPreviewJson bulidOrder() {
        // Preview request that names the address only by id: when the contact field is null or its
        // id is blank, neither addressId nor an address object is set. No confirmOrderSerialId is
        // added, which separates it from submitOrder.
        OrderPreviewJson json = new OrderPreviewJson();
        for (int i = 0; i < goodsList.size(); i++) {
            GoodEntity good = new GoodEntity();
            good.setSelected(String.valueOf(1));
            good.setGoodsId(goodsList.get(i).getGoodsId());
            good.setSkuId(goodsList.get(i).getGoodsSkuId());
            good.setTempBuyAmount((int) goodsList.get(i).getGoodsBuyAmount());
            good.setTempCurrentPrice(goodsList.get(i).getGoodsGuidePrice());
            good.setInnerSource(goodsList.get(i).getGoodsInnerSource());
            good.setIsHuanGou(goodsList.get(i).getGoodsType());
            json.getOrderForm().getGoods().add(good);
        }

        AddressEntity address = new AddressEntity();
        if (contact != null && StringUtils.isNotBlank(contact.getId())) {
            // The id goes both to the form's addressId and to a bare AddressEntity whose other
            // fields stay unset.
            json.getOrderForm().setAddressId(contact.getId());
            address.setAddressId(contact.getId());
            json.getOrderForm().setAddress(address);
        }
        if (StringUtils.isNotBlank(couponId)) {
            json.setCouponId(couponId);
        }
        json.getOrderForm().setS(from);
        return json;
    }


    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public String getLogisticsInfo() {
        return logisticsInfo;
    }

    public void setLogisticsInfo(String logisticsInfo) {
        this.logisticsInfo = logisticsInfo;
    }

    public LogisticItem getLogisticItem() {
        return logisticItem;
    }

    public void setLogisticItem(LogisticItem logisticItem) {
        this.logisticItem = logisticItem;
    }


    public int getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(int authFlag) {
        this.authFlag = authFlag;
    }

    public String getTaxLabel() {
        return taxLabel;
    }

    public void setTaxLabel(String taxLabel) {
        this.taxLabel = taxLabel;
    }


    public String getOrderForm() {
        return orderForm;
    }

    public void setOrderForm(String orderForm) {
        this.orderForm = orderForm;
    }

    public boolean isNeedRealName() {
        return needRealName;
    }

    public void setNeedRealName(boolean needRealName) {
        this.needRealName = needRealName;
    }

    public int getCommentState() {
        return commentState;
    }

    public void setCommentState(int commentState) {
        this.commentState = commentState;
    }


    public String getCloseReason() {
        return closeReason;
    }


    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public String getgOrderId() {
        return gOrderId;
    }

    public void setgOrderId(String gOrderId) {
        this.gOrderId = gOrderId;
    }
}
