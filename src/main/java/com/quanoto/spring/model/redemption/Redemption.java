/*
 * Top-level redemption offer: the list of ActivityRule entries for one activity scheme, plus that
 * scheme's int id, both held in plain fields written through setters.
 */
package com.quanoto.spring.model.redemption;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述： 满特惠
 */
public class Redemption implements Serializable{
	
	private List<ActivityRule> activityRuleList;
	private int activitySchemeId;
	
	public List<ActivityRule> getActivityRuleList() {
		return activityRuleList;
	}
	
	public void setActivityRuleList(List<ActivityRule> activityRuleList) {
		this.activityRuleList = activityRuleList;
	}
	
	public void setActivitySchemeId(int activitySchemeId) {
		this.activitySchemeId = activitySchemeId;
	}

}
