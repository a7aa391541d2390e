/*
 * Describes one promotion group inside a cart region: its type and scheme id, rule texts for the
 * current and next tier, the goods the promotion covers, the huanGou gift goods and several
 * amounts. It is a serializable bean with no logic, so each getter returns its field and each
 * setter replaces it. isHuanGou and huanGouGiftGoods are set separately, and nothing here keeps
 * the flag and the list in agreement.
 */
package com.quanoto.spring.model.cart.list;

import java.io.Serializable;
import java.util.List;

public class CartActivityGoods implements Serializable {
    /**
     * Fixed stream version id for serialized instances; objects written under a different id fail
     * to deserialize.
     */
    private static final long serialVersionUID = -8380928079668113753L;

    /**
     * 券活动类型
     */
    private int activityType;
    /**
     * 优惠券活动id
     */
    private long activitySchemeId;
    /**
     * 满折满减类型标题
     */
    private String activityTypeStr;
    /**
     * 满折满减业务规则
     */
    private String currentRule;
    /**
     * 当前金额
     */
    private float currentAmount;
    /**
     * 规则描述
     */
    private String currentRuleStr;
    /**
     * 下一档活动规则描述
     */
    private String nextRule;
    /**
     * 规则描述(app文案)
     */
    private String currentRuleStrForApp;
    /**
     * 下一档规则描述(app文案)
     */
    private String nextRuleStrForApp;
    /**
     * 商品列表
     */
    private List<CartGoods> cartGoodsList;
    /**
     * 活动总金额
     */
    private float totalAmount;

    /**
     * 换购赠品
     */
    private List<CartGoods> huanGouGiftGoods;

    /**
     * 活动跳转链接
     */
    private String activityShowUrlApp;

    /**
     * 换购标记 0：非换购，1：换购
     */
    private int isHuanGou;

    /**
     * Returns the stored list by reference; it is null when never set, which is distinct from an
     * empty list.
     */
    public List<CartGoods> getHuanGouGiftGoods() {
        return huanGouGiftGoods;
    }

    public void setHuanGouGiftGoods(List<CartGoods> huanGouGiftGoods) {
        this.huanGouGiftGoods = huanGouGiftGoods;
    }

    /**
     * 活动金额
     */
    private float activityAmount;
    /**
     * 活动优惠金额
     */
    private float activityDiscountAmount;

    /**
     * activityAmount and activityDiscountAmount are declared below the huanGou accessors, but
     * default serialization and these accessors treat them like the fields above.
     */
    public float getActivityAmount() {
        return activityAmount;
    }

    public float getActivityDiscountAmount() {
        return activityDiscountAmount;
    }

    public long getActivitySchemeId() {
        return activitySchemeId;
    }

    public String getActivityShowUrlApp() {
        return activityShowUrlApp;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getActivityTypeStr() {
        return activityTypeStr;
    }

    /**
     * Returns the live goods list; it may be null, and the class keeps no separate count of its
     * entries.
     */
    public List<CartGoods> getCartGoodsList() {
        return cartGoodsList;
    }

    public float getCurrentAmount() {
        return currentAmount;
    }

    public String getCurrentRule() {
        return currentRule;
    }

    public String getCurrentRuleStr() {
        return currentRuleStr;
    }

    public String getCurrentRuleStrForApp() {
        return currentRuleStrForApp;
    }

    /**
     * Returns the raw int; the field comment gives 0 and 1 as its values, but setIsHuanGou stores
     * any int unchecked.
     */
    public int getIsHuanGou() {
        return isHuanGou;
    }

    public String getNextRule() {
        return nextRule;
    }

    public String getNextRuleStrForApp() {
        return nextRuleStrForApp;
    }

    /**
     * totalAmount, currentAmount and activityAmount are three separate stored floats; none is
     * computed from cartGoodsList or from one another.
     */
    public float getTotalAmount() {
        return totalAmount;
    }

    public void setActivityAmount(float activityAmount) {
        this.activityAmount = activityAmount;
    }

    public void setActivityDiscountAmount(float activityDiscountAmount) {
        this.activityDiscountAmount = activityDiscountAmount;
    }

    /**
     * The scheme id is kept as a long, the same type as CartGoods.activitySchemeId and the entries
     * of CartGoods.activityIdList.
     */
    public void setActivitySchemeId(long activitySchemeId) {
        this.activitySchemeId = activitySchemeId;
    }

    public void setActivityShowUrlApp(String activityShowUrlApp) {
        this.activityShowUrlApp = activityShowUrlApp;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setActivityTypeStr(String activityTypeStr) {
        this.activityTypeStr = activityTypeStr;
    }

    public void setCartGoodsList(List<CartGoods> cartGoodsList) {
        this.cartGoodsList = cartGoodsList;
    }

    public void setCurrentAmount(float currentAmount) {
        this.currentAmount = currentAmount;
    }

    public void setCurrentRule(String currentRule) {
        this.currentRule = currentRule;
    }

    public void setCurrentRuleStr(String currentRuleStr) {
        this.currentRuleStr = currentRuleStr;
    }

    public void setCurrentRuleStrForApp(String currentRuleStrForApp) {
        this.currentRuleStrForApp = currentRuleStrForApp;
    }

    public void setIsHuanGou(int isHuanGou) {
        this.isHuanGou = isHuanGou;
    }

    public void setNextRule(String nextRule) {
        this.nextRule = nextRule;
    }

    public void setNextRuleStrForApp(String nextRuleStrForApp) {
        this.nextRuleStrForApp = nextRuleStrForApp;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

}
