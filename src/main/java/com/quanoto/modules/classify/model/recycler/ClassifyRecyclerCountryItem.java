/*
 * Holds the same three strings as the activity item (name, picture and link), but its constructor
 * stamps the inherited type field with 4. Code that switches on that field treats it as a separate
 * row kind, even though its data matches the type 0 activity item.
 */
package com.quanoto.modules.classify.model.recycler;

public class ClassifyRecyclerCountryItem extends ClassifyRecyclerBaseItem {
    private static final long serialVersionUID = -765244401504611959L;
    private String activityName;
    private String activityPic;
    private String activityUrl;

    public ClassifyRecyclerCountryItem() {
        super();
        this.type = 4;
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
