/*
 * Holds the data for one promotion entry in the cart list: its texts, scheme and rule ids, a link,
 * a type code, a flag for exchange goods and the CartItem it is grouped under. Every member is a
 * plain getter or setter. Nothing is checked or derived here, so each field stays null, 0 or false
 * until a caller sets it.
 */
package com.quanoto.meta.cart;

public class CartActivityItem extends CartItem {
    /**
     * This is the activityType value for an exchange activity. The field starts at 0, so an item
     * counts as this type only after setActivityType(1).
     */
    public final static int ACTIVITY_TYPE_EXCHANGE = 1;

    private String activityDescription;
    private String activityLabel;
    private String activitySchemeId;
    private int activityType;
    private boolean containsExchangeGoods;
    private String nextActivityDescription;
    /**
     * This is the parent entry the activity is grouped under. It is typed as CartItem, so any
     * subtype can be stored.
     */
    private CartItem wareHouse;
    private String activityUrl;
    private String ruleId;

    public String getActivityDescription() {
        return activityDescription;
    }

    public String getActivityLabel() {
        return activityLabel;
    }

    public String getActivitySchemeId() {
        return activitySchemeId;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public boolean getIsContainsExchangeGoods() {
        return containsExchangeGoods;
    }

    public String getNextActivityDescription() {
        return nextActivityDescription;
    }

    public String getRuleId() {
        return ruleId;
    }

    public CartItem getWareHouse() {
        return wareHouse;
    }

    public void setActivityDescription(String description) {
        activityDescription = description;
    }

    public void setActivityLabel(String label) {
        activityLabel = label;
    }

    public void setActivitySchemeId(String id) {
        activitySchemeId = id;
    }

    public void setActivityType(int type) {
        activityType = type;
    }

    public void setActivityUrl(String url) {
        activityUrl = url;
    }

    public void setIsContainsExchangeGoods(boolean containsExchangeGoods) {
        this.containsExchangeGoods = containsExchangeGoods;
    }

    public void setNextActivityDescription(String description) {
        nextActivityDescription = description;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setWareHouse(CartItem cartItem) {
        wareHouse = cartItem;
    }
}
