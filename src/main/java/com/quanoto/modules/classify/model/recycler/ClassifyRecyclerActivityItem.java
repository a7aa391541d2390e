/*
 * Carries one activity entry's name, picture and link as plain accessors; the constructor stamps
 * the inherited type field with 0, which sets it apart from the brand (2), first (1) and country
 * (4) items in the same recycler list.
 */
package com.quanoto.modules.classify.model.recycler;

public class ClassifyRecyclerActivityItem extends ClassifyRecyclerBaseItem {
    private static final long serialVersionUID = 4806331669415071636L;
    private String activityName;
    private String activityPic;
    private String activityUrl;

    public ClassifyRecyclerActivityItem() {
        super();
        this.type = 0;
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
