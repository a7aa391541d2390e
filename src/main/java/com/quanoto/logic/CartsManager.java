package com.quanoto.logic;

import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.cart.CartItem;
import com.quanoto.spring.parser.CartParser;
import com.quanoto.spring.service.CartManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The old cart's state: the guest's temporary cart, the goods waiting for checkout, and the rows
 * of a /carts/get answer. The cart total and the checkout goods are the ones spring's CartManager
 * keeps, so the order pages see the same selection.
 */
public enum CartsManager {
    INSTANCE;

    private final List<CartGoodsItem> tmpCartGoods = new ArrayList<CartGoodsItem>();

    public List<CartGoodsItem> getTmpCartGoods() {
        return tmpCartGoods;
    }

    public void clearTmpCartGoods() {
        tmpCartGoods.clear();
    }

    public void addGoodsToTmpCart(List<CartGoodsItem> goods) {
        tmpCartGoods.addAll(goods);
    }

    /**
     * The goods as the cart's form fields (goods[i].goodsId, skuId, tempBuyAmount, selected,
     * innerSource, isHuanGou), or null when there are none.
     */
    public Map<String, String> createGoodsMap(List<CartGoodsItem> goods) {
        if (goods == null || goods.isEmpty()) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        for (int i = 0; i < goods.size(); i++) {
            CartGoodsItem item = goods.get(i);
            String key = "goods[" + i + "].";
            params.put(key + "goodsId", item.getGoodsId());
            params.put(key + "skuId", item.getGoodsSkuId());
            params.put(key + "tempBuyAmount", String.valueOf(item.getGoodsBuyAmount()));
            params.put(key + "selected", item.getSelectedStatus() ? "1" : "0");
            params.put(key + "innerSource", item.getGoodsInnerSource());
            params.put(key + "isHuanGou", String.valueOf(item.getGoodsType()));
        }
        return params;
    }

    /** The rows of a cart answer: per warehouse its header, goods, activities and sums. */
    public static List<CartItem> parseJson2(JSONObject result) {
        CartManager cart = new CartManager();
        CartParser.parseCartOrder(cart, result);
        return cart.getCartItems();
    }

    public int getCartGoodsAmount() {
        return (int) CartManager.getCartAmount();
    }

    public void clearCart(List<CartItem> items) {
        CartManager.clearCart(items);
    }

    public List<CartGoodsItem> getWaitCalculationCartGoods() {
        return CartManager.getCheckedGoods();
    }

    public void setWaitCalculationCartGoods(List<CartGoodsItem> goods) {
        CartManager.setCheckedGoods(goods);
    }

    public void clearWaitCalculationCartGoods() {
        CartManager.setCheckedGoods(new ArrayList<CartGoodsItem>());
    }
}
