/*
 * Serializable banner entry holding an activity's picture, link and name as strings. Its
 * constructor sets type 6, so it can sit in a ClassifyListBaseItem list and be told apart by that
 * code. Accessors store and return values unchanged.
 */
package com.quanoto.modules.classify.model.list;

/**
 * 分类banner的item
 *
 */
public class ClassifyListBannerItem extends ClassifyListBaseItem{

    private static final long serialVersionUID = 9022258909902676985L;

    private String activityPic;
    private String activityUrl;
    private String activityName;

    public ClassifyListBannerItem() {
        type = 6;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
