/*
 * Adapts one purchased item of a customer-service order to the shared order-list and product-card
 * interfaces, so it can be shown and sent as a product card in the chat. It is a child of a
 * CustomerOrderModel. getExt reads that parent's order status when the item has no after-sale
 * status of its own. Display strings are built on demand: the count becomes an "x"-prefixed label,
 * and the price comes either from the server's ready-made stringPrice or from formatting the float
 * price. The overrides at the end answer the card-sending interface with constant values.
 */
package com.quanoto.modules.qiyu.model;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import app.common.module.order.list.model.ChildModel;
import app.common.module.order.list.model.ProductCard;

import java.io.Serializable;

public class CustomerGoodsModel extends ChildModel<CustomerOrderModel> implements Serializable, ProductCard, app.common.biz.customer.model.CustomerSendModel {
    private static final long serialVersionUID = 8927055065946043937L;
    private String afsOrderStatusDesc;//售后服务状态描述
    public String applyId;
    public CallBack callback;
    private int goodsCount;//商品件数
    private String goodsIconUrl;//商品图片url
    private long goodsId;//商品Id
    private String goodsName;//商品名称
    public String jsonTags;
    private String orderId;
    private String orderItemId;
    public String position;
    private float price;
    /**
     * Server-supplied price text; when non-empty, getRealPrice uses it instead of the float price.
     */
    public String stringPrice;
    /**
     * Returned unchanged by type(); stays 0 unless a caller or deserializer assigns it.
     */
    public int type = 0;
    public boolean selfSupplier;
    private String skuPropDesc;

    static {
        ReportUtil.addClassCallTime(2002636507);
        ReportUtil.addClassCallTime(-145103448);
        ReportUtil.addClassCallTime(62142809);
    }

    /**
     * Plain target and params pair stored on the item; it has no behaviour of its own.
     */
    public static class CallBack implements Serializable {
        private static final long serialVersionUID = 1519202618320925892L;
        public String params;
        public String target;

        static {
            ReportUtil.addClassCallTime(1749371950);
        }
    }

    public String getAfsOrderStatusDesc() {
        return afsOrderStatusDesc;
    }

    @Override
    public String getDesc() {
        return this.skuPropDesc;
    }

    @Override
    public String getExt() {
        // falls back to the parent order's status when no after-sale status is set
        String order;
        // Status choice: a non-empty after-sale status wins, otherwise the parent's order status
        // is used. With no parent, the empty or null after-sale value is passed through as is. For
        // example, afsOrderStatusDesc null with a parent status of "Shipped" gives "Shipped".
        if (TextUtils.isEmpty(this.afsOrderStatusDesc)) {
            if (this.parent != null) {
                order = this.parent.getOrderStatusDesc();
            } else {
                order = this.afsOrderStatusDesc;
            }
        } else {
            order = this.afsOrderStatusDesc;
        }
        // goodsId becomes text by string concatenation, so 0 turns into "0". Count and price go in
        // already formatted, for example "x2" and "¥9.90".
        return new ProductExtModel("order", getRealPrice(), getGoodsCount(), order, "" + this.goodsId, this.orderItemId, this.applyId).toString();
    }

    public String getGoodsCount() {
        // Only positive counts get a label: 3 gives "x3", while 0 or a negative count gives an
        // empty string.
        if (this.goodsCount > 0) {
            return "x" + this.goodsCount;
        }
        return "";
    }

    public String getGoodsIconUrl() {
        return this.goodsIconUrl;
    }

    public long getGoodsId() {
        return this.goodsId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    @Override
    public String getNote() {
        return this.orderId;
    }

    public String getOrderItemId() {
        return this.orderItemId;
    }

    @Override
    public String getPicture() {
        return this.goodsIconUrl;
    }

    public String getPrice() {
        // 2131821367: price format string resource
        return StringUtils.getString(R.string.qiyu_goods_price, this.price);
    }

    public String getRealPrice() {
        // A non-empty stringPrice is used as is after a yuan sign, so "12.50" gives "¥12.50". Null
        // or "" falls back to the resource-formatted float price.
        if (TextUtils.isEmpty(this.stringPrice)) {
            return getPrice();
        }
        return "¥" + this.stringPrice;
    }

    public String getSkuPropDesc() {
        return this.skuPropDesc;
    }

    @Override
    public String getTagsString() {
        return this.jsonTags;
    }

    @Override
    public String getTitle() {
        return this.goodsName;
    }

    public void setAfsOrderStatusDesc(String afsOrderStatusDesc) {
        this.afsOrderStatusDesc = afsOrderStatusDesc;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsIconUrl(String goodsIconUrl) {
        this.goodsIconUrl = goodsIconUrl;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSkuPropDesc(String skuPropDesc) {
        this.skuPropDesc = skuPropDesc;
    }

    @Override
    public int type() {
        return this.type;
    }

    /**
     * Constant answers for the send-model interface: always shown (1), no URL, no reselect option
     * or text, no staff request and no server send.
     */
    @Override
    public int getShow() {
        return 1;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public boolean openReselect() {
        return false;
    }

    @Override
    public String relectText() {
        return null;
    }

    @Override
    public boolean sendNeedReqStaff() {
        return false;
    }

    @Override
    public boolean sendToServer() {
        return false;
    }
}
