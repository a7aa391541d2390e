/*
 * Turns the cart server response into a flat, ordered list of cart rows and keeps a running cart
 * amount in CartManager. parseCartOrder walks each warehouse order and emits a warehouse header,
 * its goods, its activities each followed by their nested goods, and then a calculation row. A
 * spacer row goes between warehouses, and every row except the spacer is also registered on its
 * warehouse item. Valid goods add their buy amount to the static total, which is zeroed first and
 * saved at the end. parseGoods is a separate, lighter path that rebuilds CartManager's goods list
 * from a plain goods array.
 */
package com.quanoto.spring.parser;

import com.quanoto.meta.cart.CartActivityItem;
import com.quanoto.meta.cart.CartCalculationItem;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.cart.CartItem;
import com.quanoto.meta.cart.CartSpaceItem;
import com.quanoto.meta.cart.CartWareHouseItem;
import com.quanoto.spring.service.CartManager;

import java.util.ArrayList;
import java.util.List;

public class CartParser {
    public static void parseCartOrder(CartManager cartManager, org.json.JSONObject json) {
        if (json != null) {
            List<CartItem> list = new ArrayList();
            // Zeroed before parsing because the helpers only ever add to the amount.
            CartManager.saveCartAmount(0L);
            try {
                org.json.JSONArray orderArray = json.getJSONArray("cartOrderForm");
                // Example with two orders: warehouse A, A's goods, A's activities, A's
                // calculation, spacer, warehouse B, and so on.
                for (int i = 0; i < orderArray.length(); i++) {
                    CartWareHouseItem cartWareHouseItem = new CartWareHouseItem();
                    org.json.JSONObject orderJson = orderArray.getJSONObject(i);
                    parseWareHouse(cartWareHouseItem, orderJson);
                    if (i != 0) {
                        list.add(new CartSpaceItem());
                    }
                    list.add(cartWareHouseItem);
                    parseGoodsList(list, orderJson.getJSONArray("goods"), cartWareHouseItem);
                    parseActivityList(list, orderJson.getJSONArray("activityGoods"), cartWareHouseItem);
                    CartCalculationItem cartCalculationItem = new CartCalculationItem(cartWareHouseItem);
                    parseCalculation(cartCalculationItem, orderJson);
                    cartWareHouseItem.addCartCell(cartCalculationItem);
                    list.add(cartCalculationItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Persists the amount accumulated by parseGoodsList and parseNestedGoodsList during
            // this parse.
            CartManager.saveCartAmount(CartManager.getCartAmount());
            cartManager.addCartItems(list);
        }
    }

    private static void parseWareHouse(CartWareHouseItem cartWareHouseItem, org.json.JSONObject json) {
        if (cartWareHouseItem != null && json != null) {
            try {
                // Read before the warehouse lookup but stored after it, so a missing "warehouse"
                // object throws and leaves source, type and pay limits unset.
                String goodsSource = json.optString("goodsSource");
                cartWareHouseItem.setWareHouseName(json.getJSONObject("warehouse").optString("warehouseName"));
                cartWareHouseItem.setGoodsSource(goodsSource);
                cartWareHouseItem.setWareHouseType(json.optInt("importType"));
                // optDouble yields NaN when the key is absent, so the limit then becomes
                // Float.NaN.
                cartWareHouseItem.setPayAmountLimit((float) json.optDouble("payAmountLimit"));
                cartWareHouseItem.setPayAmountLimitInfo(json.optString("payAmountLimitInfo"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void parseGoodsList(List<CartItem> list, org.json.JSONArray array, CartWareHouseItem cartWareHouse) {
        int i = 0;
        try {
            while (i < array.length()) {
                CartGoodsItem goodsItem = CartGoodsItem.parse(array.getJSONObject(i));
                cartWareHouse.addCartCell(goodsItem);
                list.add(goodsItem);
                // Only goods that pass validation count toward the cart amount; the others are
                // still listed.
                if (goodsItem.getGoodsValidate()) {
                    CartManager.addCartAmount(goodsItem.getGoodsBuyAmount());
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseActivityList(List<CartItem> list, org.json.JSONArray array, CartWareHouseItem cartWareHouseItem) {
        int i = 0;
        try {
            while (i < array.length()) {
                CartActivityItem cartActivityItem = new CartActivityItem();
                // Registered on the warehouse before its fields are filled. If a later step in
                // this iteration throws, the activity stays on the warehouse but may be missing
                // from the list.
                cartWareHouseItem.addCartCell(cartActivityItem);
                org.json.JSONObject activityJson = array.getJSONObject(i);
                cartActivityItem.setActivityUrl(activityJson.optString("activityShowUrlApp"));
                cartActivityItem.setActivityLabel(activityJson.optString("activityTypeStr"));
                cartActivityItem.setActivityDescription(activityJson.optString("currentRuleStr"));
                cartActivityItem.setNextActivityDescription(activityJson.optString("nextRuleStr"));
                cartActivityItem.setActivitySchemeId(activityJson.optString("activitySchemeId"));
                cartActivityItem.setActivityType(activityJson.optInt("isHuanGou"));
                parseActivityRule(cartActivityItem, activityJson);
                list.add(cartActivityItem);
                org.json.JSONArray giftGoods = activityJson.optJSONArray("huanGouGiftGoods");
                // The huanGouGiftGoods entries are listed right after their activity and before
                // its regular goods, and they mark the activity as containing exchange goods.
                if (giftGoods != null && giftGoods.length() > 0) {
                    parseNestedGoodsList(list, giftGoods, cartWareHouseItem);
                    cartActivityItem.setIsContainsExchangeGoods(true);
                }
                org.json.JSONArray goods = activityJson.optJSONArray("goods");
                if (goods != null && goods.length() > 0) {
                    parseNestedGoodsList(list, goods, cartWareHouseItem);
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseActivityRule(CartActivityItem cartActivityItem, org.json.JSONObject json) {
        if (cartActivityItem != null && json != null) {
            try {
                org.json.JSONObject currentRule = json.optJSONObject("currentRule");
                if (currentRule != null) {
                    cartActivityItem.setRuleId(currentRule.optString("activityRuleId"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles rows the same way as parseGoodsList, for goods nested under an activity, so they
     * land right after that activity in the list.
     */
    private static void parseNestedGoodsList(List<CartItem> list, org.json.JSONArray array, CartWareHouseItem cartWareHouse) {
        int i = 0;
        try {
            while (i < array.length()) {
                CartGoodsItem goodsItem = CartGoodsItem.parse(array.getJSONObject(i));
                cartWareHouse.addCartCell(goodsItem);
                list.add(goodsItem);
                if (goodsItem.getGoodsValidate()) {
                    CartManager.addCartAmount(goodsItem.getGoodsBuyAmount());
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A parse failure leaves the calculation row partly filled, and the caller still adds it.
     */
    private static void parseCalculation(CartCalculationItem cartCalculationItem, org.json.JSONObject goods) {
        try {
            CartCalculationItem.parse(cartCalculationItem, goods);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void parseGoods(String json) {
        try {
            org.json.JSONArray goodsArray = new org.json.JSONObject(json).optJSONArray("goods");
            // A missing or empty goods array leaves CartManager's goods and amount unchanged.
            if (goodsArray != null && goodsArray.length() != 0) {
                List<CartGoodsItem> arrayList = new ArrayList();
                // Counts parsed entries, not their buy amounts, and that count is what gets saved
                // as the cart amount.
                long count = 0;
                for (int i = 0; i < goodsArray.length(); i++) {
                    org.json.JSONObject goodsJson = goodsArray.getJSONObject(i);
                    // A non-object element throws in getJSONObject above and aborts the parse
                    // before anything is saved.
                    if (goodsJson != null) {
                        CartGoodsItem cartGoodsItem = new CartGoodsItem();
                        cartGoodsItem.setGoodsId(goodsJson.optString("goodsId"));
                        cartGoodsItem.setGoodsInnerSource(goodsJson.optString(""));
                        cartGoodsItem.setGoodsType(goodsJson.optInt("isHuanGou"));
                        // Only a value of exactly 1 counts as selected.
                        cartGoodsItem.setSelectedStatus(goodsJson.optInt("selected") == 1);
                        cartGoodsItem.setGoodsBuyAmount(goodsJson.optLong("tempBuyAmount"));
                        cartGoodsItem.setGoodsSkuId(goodsJson.optString("skuId"));
                        arrayList.add(cartGoodsItem);
                        count++;
                    }
                }
                CartManager.setCartGoods(arrayList);
                CartManager.saveCartAmount(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
