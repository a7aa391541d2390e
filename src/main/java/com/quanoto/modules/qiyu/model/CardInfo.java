/*
 * Serializable card data for a goods item, with its order, after-sale status, images,
 * specifications and comment, plus a helper that picks the display price.
 */
package com.quanoto.modules.qiyu.model;

import android.text.TextUtils;

import app.util.StringHelper;

import java.io.Serializable;
import java.util.List;

public class CardInfo implements Serializable {
    /**
     * Kept fixed so serialized CardInfo instances stay compatible when fields change.
     */
    private static final long serialVersionUID = 4285735235040496221L;
    public String     applyId;
    public String     detailLinkUrl;//详情地址
    public String     goodsName;//商品名称
    public String     goodsImageUrl;//商品图片地址
    public float      goodsUnitPrice;//商品价格
    public float      goodsCount;//商品数量
    public String     statusDesc;//售后状态
    public List<String> skuValues;//规格
    public List<String> imageURLs;//图片
    public long       goodsId;//商品id
    public String     orderId;//订单id
    public String     orderItemId;//订单项id
    public String     stringPrice;//自定义价格
    public String     type;
    public String     commentContent;//评论
    public String     jsonTags;

    public String getRealPrice() {
        // A non-empty custom stringPrice wins, e.g. "12.50" gives "¥12.50". Otherwise
        // goodsUnitPrice is formatted through the bottom_order_price string resource.
        if (!TextUtils.isEmpty(stringPrice)) {
            return "¥" + stringPrice;
        } else {
            return StringHelper.getFormattedString(R.string.bottom_order_price, goodsUnitPrice);
        }
    }
}
