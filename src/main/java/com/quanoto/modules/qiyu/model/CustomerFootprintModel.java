/*
 * Serializable viewed-product item that serves both as a goods card and as a customer send model.
 * Display values are derived: the price gets a currency sign, stringPrice is preferred over
 * formatting the float, and getNote repeats that price. The product URL is built from the network
 * base URL and goodsId. The send-model answers are fixed: no staff request, no sending to the
 * server, no reselect, a show value of 1, and null for description, reflect text and ext.
 */
package com.quanoto.modules.qiyu.model;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.net.NetConfig;
import app.common.biz.customer.model.CustomerSendModel;
import app.common.business.ui.adapter.card.GoodsCard;

import java.io.Serializable;

public class CustomerFootprintModel implements Serializable, GoodsCard, CustomerSendModel {

    private static final long serialVersionUID = 3782690932870027718L;

    private long goodsId;
    private float actualCurrentPrice;
    private String imageUrl;
    private String title;
    public String jsonTags;
    private long viewTime;

    /**
     * This price string is public, and whenever it is non-empty it takes precedence over
     * actualCurrentPrice.
     */
    public String stringPrice;

    static {
        ReportUtil.addClassCallTime(-1692854062);
        ReportUtil.addClassCallTime(466277509);
        ReportUtil.addClassCallTime(62142809);
    }

    @Override
    public String getNote() {
        // The note shown on the card is the same formatted price as in the holder row.
        return getActualCurrentPrice();
    }

    @Override
    public String getTagsString() {
        return jsonTags;
    }

    public String getActualCurrentPrice() {
        // Example: stringPrice "19.90" gives ¥19.90. A null or empty stringPrice falls back to
        // StringUtils.formatFloat on actualCurrentPrice, and that method decides the output form.
        if (!TextUtils.isEmpty(stringPrice)) {
            return "¥" + stringPrice;
        }
        return "¥" + StringUtils.formatFloat(actualCurrentPrice);
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getPicture() {
        return imageUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        // Example: goodsId 123 gives the base URL followed by /product/123.html. A goodsId of 0
        // still builds a URL, with no check.
        return NetConfig.getBaseUrl() + "/product/" + goodsId + ".html";
    }

    public long getViewTime() {
        return viewTime;
    }

    public void setActualCurrentPrice(float actualCurrentPrice) {
        this.actualCurrentPrice = actualCurrentPrice;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setViewTime(long viewTime) {
        this.viewTime = viewTime;
    }

    @Override
    public boolean sendNeedReqStaff() {
        return false;
    }

    @Override
    public boolean sendToServer() {
        return false;
    }

    @Override
    public boolean openReselect() {
        return false;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String relectText() {
        return null;
    }

    @Override
    public int getShow() {
        return 1;
    }

    @Override
    public String getExt() {
        return null;
    }
}
