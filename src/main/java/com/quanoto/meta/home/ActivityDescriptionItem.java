/*
 * Home-page list entry holding one description string, set through the constructor or setter and
 * read back unchanged; it does no parsing of its own.
 */
package com.quanoto.meta.home;

public class ActivityDescriptionItem implements HomeItem {
    private String activityDescription;

    public ActivityDescriptionItem() {
    }

    public ActivityDescriptionItem(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }
}
