/*
 * Serializable holder for one gift rule of a promotion: its id, name, purchase threshold,
 * description, an add-more-goods title, a satisfied flag, a take-all flag and the gifts it offers.
 * The redemption screen turns each rule into one tab backed by one RedemptionGoodsFragment. That
 * fragment shows the description and the add-more title in its list header.
 */
package com.quanoto.modules.cart.redemption;

import java.io.Serializable;
import java.util.List;

public class ActivityRule implements Serializable {
    private static final long serialVersionUID = -3692290406784066104L;
    /**
     * 规则id
     */
    private long activityRuleId;
    /**
     * 规则名称
     */
    private String activityRuleName;
    /**
     * 是否已经买够金额
     */
    private int isSatisfied;
    /**
     * 加购商品的标题
     */
    private String addMoreGoodsTitle;
    /**
     * 规则说明
     */
    private String activityRuleDesc;
    /**
     * 是否可领取全部赠品
     */
    private boolean isTakeAllGift;
    /**
     * 购买门槛
     */
    private float threshold;
    /**
     * 赠品列表对象
     */
    private List<ActivityGift> activityGiftList;

    /**
     * Returns null until a list is set; the counting code in the screen and the fragment treats
     * null and an empty list alike as zero selected gifts.
     */
    public List<ActivityGift> getActivityGiftList() {
        return activityGiftList;
    }

    public void setActivityGiftList(List<ActivityGift> activityGiftList) {
        this.activityGiftList = activityGiftList;
    }

    public String getActivityRuleDesc() {
        return activityRuleDesc;
    }

    public void setActivityRuleDesc(String activityRuleDesc) {
        this.activityRuleDesc = activityRuleDesc;
    }

    public long getActivityRuleId() {
        return activityRuleId;
    }

    public void setActivityRuleId(long activityRuleId) {
        this.activityRuleId = activityRuleId;
    }

    public String getActivityRuleName() {
        return activityRuleName;
    }

    public void setActivityRuleName(String activityRuleName) {
        this.activityRuleName = activityRuleName;
    }

    /**
     * An empty title hides the action text in the fragment header, which also makes taps on the
     * header do nothing.
     */
    public String getAddMoreGoodsTitle() {
        return addMoreGoodsTitle;
    }

    public void setAddMoreGoodsTitle(String addMoreGoodsTitle) {
        this.addMoreGoodsTitle = addMoreGoodsTitle;
    }

    /**
     * A value of 0 makes gift counting skip this rule even when its gifts are flagged as selected.
     * A value of exactly 1 lets the screen pick this rule's tab when no selected gift decides the
     * tab first.
     */
    public int getIsSatisfied() {
        return isSatisfied;
    }

    public void setIsSatisfied(int isSatisfied) {
        this.isSatisfied = isSatisfied;
    }

    public boolean isTakeAllGift() {
        return isTakeAllGift;
    }

    public void setIsTakeAllGift(boolean isTakeAllGift) {
        this.isTakeAllGift = isTakeAllGift;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }
}
