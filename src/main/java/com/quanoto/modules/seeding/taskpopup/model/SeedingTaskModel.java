/*
 * Serializable data holder for a task popup: texts, image URLs, a reward list, ids and flags, each
 * with a plain getter and setter and no logic between them. Fields are package-private, so
 * same-package classes can also read them directly.
 */
package com.quanoto.modules.seeding.taskpopup.model;

import java.io.Serializable;
import java.util.List;

public class SeedingTaskModel implements Serializable {
    /**
     * Fixed version id; changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 6121838485304362869L;

    String btnText;
    String downImgUrl;
    boolean hasReward;
    /**
     * The getter returns this same list reference and the setter stores the given one without
     * copying, so changes made through either are shared; rewardList works the same way.
     */
    List<String> ids;
    /**
     * Under bean naming the accessors are isFirst() and setFirst(), so the property appears as
     * "first".
     */
    boolean isFirst;
    String moreRewardUrl;
    /**
     * A plain int with no range check, 0 when never set.
     */
    int popupType;
    String prompt;
    List<RewardItem> rewardList;
    String subtitle;
    String title;
    String uniqueKey;
    String upImgUrl;

    public String getBtnText() {
        return btnText;
    }

    public String getDownImgUrl() {
        return downImgUrl;
    }

    public List<String> getIds() {
        return ids;
    }

    public String getMoreRewardUrl() {
        return moreRewardUrl;
    }

    public int getPopupType() {
        return popupType;
    }

    public String getPrompt() {
        return prompt;
    }

    public List<RewardItem> getRewardList() {
        return rewardList;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getUpImgUrl() {
        return upImgUrl;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isHasReward() {
        return hasReward;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDownImgUrl(String downImgUrl) {
        this.downImgUrl = downImgUrl;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setHasReward(boolean hasReward) {
        this.hasReward = hasReward;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setMoreRewardUrl(String moreRewardUrl) {
        this.moreRewardUrl = moreRewardUrl;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setRewardList(List<RewardItem> rewardList) {
        this.rewardList = rewardList;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public void setUpImgUrl(String upImgUrl) {
        this.upImgUrl = upImgUrl;
    }
}
