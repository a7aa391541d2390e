/*
 * Serializable top-level holder for a gift-type promotion, pairing the promotion's scheme id with
 * its list of rules, each of which carries its own gifts.
 */
package com.quanoto.modules.cart.redemption;

import java.io.Serializable;
import java.util.List;

public class Redemption implements Serializable {
    private static final long serialVersionUID = -4617230078871347599L;
    /**
     * 赠品规则列表
     */
    private List<ActivityRule> activityRuleList;
    /**
     * 赠品类活动id
     */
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
