/*
 * Serializable holder for one reward's description, integer type and value string, exposed through
 * plain getters and setters.
 */
package com.quanoto.modules.seeding.taskpopup.model;

import java.io.Serializable;

public class RewardItem implements Serializable {
    /**
     * A fixed version id keeps serialized forms compatible while the fields stay unchanged.
     */
    private static final long serialVersionUID = 6125838455304362869L;
    String rewardDesc;
    int rewardType;
    String rewardValue;

    public String getRewardDesc() {
        return rewardDesc;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getRewardValue() {
        return rewardValue;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }
}
