/*
 * Serializable settings for a multi-image selection. They hold the maximum count, the paths
 * already selected, a trigger code, an extra payload, and flags for edit permission and sticker
 * jumping. getDefaultOptions fills only the list and the maximum, leaving both flags false,
 * trigger zero and extra null. Three setters return the options for chaining and the others return
 * nothing.
 */
package com.quanoto.modules.brick.image;

import app.util2.ListUtils;

import java.io.Serializable;
import java.util.List;

public class ImageMultiSelectOptions implements Serializable{
    private static final long serialVersionUID = -6848773470331979540L;

    private int maxSelectCount;
    private List<String> selectedPathList;
    private int trigger;
    /**
     * Must itself be Serializable, because it is written out together with the options.
     */
    private Serializable extra;
    private boolean hasEditPermission = false;

    private boolean isJumpSticker = false;

    /**
     * The list is held by reference, not copied, so later changes made by the caller show through.
     */
    public static ImageMultiSelectOptions getDefaultOptions(List<String> selectedPathList,int maxSelectCount){
        ImageMultiSelectOptions options = new ImageMultiSelectOptions();
        options.setSelectedPathList(selectedPathList);
        options.setMaxSelectCount(maxSelectCount);

        return options;
    }

    /**
     * Returns 0 for a null or empty list, so callers need not check the list for null.
     */
    public int getSelectedImageCount() {
        if(ListUtils.isEmptyCollection(selectedPathList)) {
            return 0;
        } else {
            return selectedPathList.size();
        }
    }

    public Serializable getExtra() {
        return extra;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public List<String> getSelectedPathList() {
        return selectedPathList;
    }

    public int getTrigger() {
        return trigger;
    }

    public boolean isHasEditPermission() {
        return hasEditPermission;
    }

    public boolean isJumpSticker() {
        return isJumpSticker;
    }

    public void setExtra(Serializable extra) {
        this.extra = extra;
    }

    public ImageMultiSelectOptions setHasEditPermission(boolean hasEditPermission) {
        this.hasEditPermission = hasEditPermission;
        return this;
    }

    public ImageMultiSelectOptions setJumpSticker(boolean jumpSticker) {
        isJumpSticker = jumpSticker;
        return this;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public ImageMultiSelectOptions setSelectedPathList(List<String> selectedPathList) {
        this.selectedPathList = selectedPathList;
        return this;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }
}
