/*
 * Describes one package of an order, with its postage, total amount, postage-free and limit flags
 * and its goods lines, built from a JSON object by parsePackage. Only the goods list has a getter,
 * and Order.parseFromJson reads it from the first package of a reply.
 */
package com.quanoto.meta;

import com.quanoto.meta.cart.CartGoodsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分包信息
 *
 */
public class PackageInfo2 {
    private float logisticsAmount;//此分包邮费
    private List<CartGoodsItem> goodsList;
    private boolean isPostageFree;
    private boolean isLimit;
    private float payAmount;//此分包总金额

    public List<CartGoodsItem> getGoodsList() {
        return goodsList;
    }

    public void setLogisticsAmount(float logisticsAmount) {
        this.logisticsAmount = logisticsAmount;
    }

    public void setGoodsList(List<CartGoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public void setLimit(boolean limit) {
        isLimit = limit;
    }

    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }

    public void setPostageFree(boolean postageFree) {
        isPostageFree = postageFree;
    }

    /**
     * The four scalar keys are read with get*, so a missing or mistyped isLimit, logisticsAmount,
     * payAmount or isPostageFree throws JSONException to the caller.
     */
    public static PackageInfo2 parsePackage(JSONObject json) throws JSONException {
        PackageInfo2 packageInfo2 = new PackageInfo2();
        packageInfo2.setLimit(json.getBoolean("isLimit"));
        packageInfo2.setLogisticsAmount((float) json.getDouble("logisticsAmount"));
        packageInfo2.setPayAmount((float) json.getDouble("payAmount"));
        packageInfo2.setPostageFree(json.getBoolean("isPostageFree"));
        List<CartGoodsItem> list = new ArrayList<CartGoodsItem>();
        // goodsList is optional: when absent or empty the package gets an empty list, never null,
        // so callers can iterate it without a check.
        JSONArray jsonArray = json.optJSONArray("goodsList");

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int index = 0; index < jsonArray.length(); index++) {
                // An element that is not a JSON object throws and aborts the whole package parse.
                JSONObject cartGoodsItemJson = jsonArray.getJSONObject(index);
                list.add(CartGoodsItem.parse(cartGoodsItemJson));
            }
        }
        packageInfo2.setGoodsList(list);
        return packageInfo2;
    }
}
