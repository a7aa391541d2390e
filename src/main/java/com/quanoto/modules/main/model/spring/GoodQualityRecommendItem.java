/*
 * Serializable bean for one recommended item: display text, image and link URLs, read and comment
 * counts, module identifiers and a SpringTrackLocationInfo. Setters store values and getters read
 * them back with no other logic. The only exceptions are getSubjectTitle and getTitle, which turn
 * a null field into an empty string. Every other String getter can return null when its field was
 * never set.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class GoodQualityRecommendItem implements Serializable {

    /**
     * Java serialization rejects a stream whose recorded id differs from this value, so keep it
     * unchanged while the serialized field layout is meant to stay compatible.
     */
    private static final long serialVersionUID = -4604971589128139502L;

    private String articleSellPoint;

    /**
     * Defaults to 0 when never set, so an unset count reads the same as a real zero; readNum
     * behaves the same way.
     */
    private int commentNum;

    private String iconLinkUrl;

    private String imageUrl;

    private String linkUrl;

    /**
     * Serialized together with the item, so a non-null value must itself be Serializable or
     * writing the item fails with NotSerializableException.
     */
    private SpringTrackLocationInfo locationInfo;

    private String moduleId;

    private String moduleShowId;

    private int readNum;

    private String recReason;

    private String subjectIcon;

    private String subjectTitle;

    private String title;

    public String getArticleSellPoint() {
        return articleSellPoint;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getIconLinkUrl() {
        return iconLinkUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleShowId() {
        return moduleShowId;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getRecReason() {
        return recReason;
    }

    public String getSubjectIcon() {
        return subjectIcon;
    }

    public String getSubjectTitle() {
        // Null becomes "" here and in getTitle only; getters such as getRecReason pass null
        // through unchanged.
        return subjectTitle == null ? "" : subjectTitle;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setArticleSellPoint(String articleSellPoint) {
        this.articleSellPoint = articleSellPoint;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setIconLinkUrl(String iconLinkUrl) {
        this.iconLinkUrl = iconLinkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleShowId(String moduleShowId) {
        this.moduleShowId = moduleShowId;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setSubjectIcon(String subjectIcon) {
        this.subjectIcon = subjectIcon;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
