/*
 * Describes one rule of a redemption activity: an id, name and description, a float threshold, a
 * title for adding more goods, the gifts the rule offers, and a flag saying whether the rule is
 * met. The flag is an int meant to be compared with SATISFIED_RULE or NOT_SATISFIED_RULE. It
 * defaults to 0, which reads as not satisfied.
 */
package com.quanoto.spring.model.redemption;

import java.io.Serializable;
import java.util.List;

/**
 * @description：活动规则
 */
public class ActivityRule implements Serializable {

	/**
	 * 满足了规则
	 */
	public static final int SATISFIED_RULE = 1;
	/**
	 * 不满足规则
	 */
	public static final int NOT_SATISFIED_RULE = 0;

	/**
	 * Gifts offered under this rule. The field is null until set and is held by reference, so
	 * edits to the caller's list show up here.
	 */
	private List<ActivityGift> activityGiftList;

	private long activityRuleId;
	private String activityRuleDesc;
	private String activityRuleName;
	private int isSatisfied;
	/**
	 * Read through isTakeAllGift and written through setIsTakeAllGift; false until set.
	 */
	private boolean takeAllGift;
	/**
	 * Stored as a float with no bounds check; it is zero until set.
	 */
	private float threshold;
	private String addMoreGoodsTitle;

	public List<ActivityGift> getActivityGiftList() {
		return activityGiftList;
	}

	public String getActivityRuleDesc() {
		return activityRuleDesc;
	}

	public long getActivityRuleId() {
		return activityRuleId;
	}

	public String getActivityRuleName() {
		return activityRuleName;
	}

	public String getAddMoreGoodsTitle() {
		return addMoreGoodsTitle;
	}

	public int getIsSatisfied() {
		return isSatisfied;
	}

	public float getThreshold() {
		return threshold;
	}

	public boolean isTakeAllGift() {
		return takeAllGift;
	}

	public void setActivityGiftList(List<ActivityGift> activityGiftList) {
		this.activityGiftList = activityGiftList;
	}

	public void setActivityRuleDesc(String activityRuleDesc) {
		this.activityRuleDesc = activityRuleDesc;
	}

	public void setActivityRuleId(long activityRuleId) {
		this.activityRuleId = activityRuleId;
	}

	public void setActivityRuleName(String activityRuleName) {
		this.activityRuleName = activityRuleName;
	}

	public void setAddMoreGoodsTitle(String addMoreGoodsTitle) {
		this.addMoreGoodsTitle = addMoreGoodsTitle;
	}

	/**
	 * Accepts any int. Only the values 1 and 0 match the two constants above.
	 */
	public void setIsSatisfied(int isSatisfied) {
		this.isSatisfied = isSatisfied;
	}

	public void setIsTakeAllGift(boolean takeAllGift) {
		this.takeAllGift = takeAllGift;
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

}
