/*
 * Carries a Calculation of cart totals that can be tied to a warehouse entry. parse fills the
 * Calculation the item already holds from a JSON object, so the item must keep a non-null
 * Calculation until parse runs.
 */
package com.quanoto.meta.cart;

import com.quanoto.meta.Calculation;

import org.json.JSONObject;

public class CartCalculationItem extends CartItem {

    private CartItem wareHouse;
    private Calculation calculation;

    public CartCalculationItem() {
        calculation = new Calculation();
    }

    public CartCalculationItem(CartItem cartItem) {
        wareHouse = cartItem;
        calculation = new Calculation();
    }

    public Calculation getCalculation() {
        return calculation;
    }

    /**
     * The constructor accepts any CartItem, so this cast needs the stored entry to be a
     * CartWareHouseItem or null; any other subtype throws ClassCastException here.
     */
    public CartWareHouseItem getWareHouse() {
        return (CartWareHouseItem) wareHouse;
    }

    /**
     * Drops both references, so a later parse fails inside its try block and changes nothing.
     */
    public void reset() {
        wareHouse = null;
        calculation = null;
    }

    public void setCalculation(Calculation calculation) {
        this.calculation = calculation;
    }

    public void setWareHouse(CartWareHouseItem wareHouseItem) {
        wareHouse = wareHouseItem;
    }

    public static void parse(CartCalculationItem item, JSONObject json) {
        if (null != json) {
            // For a missing key, optDouble gives NaN and optInt gives 0, so absent amounts become
            // NaN floats rather than zero.
            Calculation calculator = item.getCalculation();
            try {
                // 活动优惠
                calculator.setActivityPayed((float) json.optDouble("orderAmount"));
                // 优惠券
                calculator.setCoupon((float) json.optDouble("orderActivityAmount"));
                // 商品金额+行邮税
                calculator.setRawPayed((float) json.optDouble("cartOrderPayAmountWithTax"));
                // 选中商品数量
                calculator.setSelectedCount(json.optInt("selectedGoodsSize"));
                // 行邮税
                calculator.setTariff((float) json.optDouble("totalTaxAmount"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
