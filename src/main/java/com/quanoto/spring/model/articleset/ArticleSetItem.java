/*
 * Describes one entry in an article set: an image and link address, a module type and id, a title,
 * and three ready-made description strings for type, period and date. It adds only plain fields
 * with getters and setters to what it inherits from SpringModule, and it does no validation or
 * formatting.
 */
package com.quanoto.spring.model.articleset;

import com.quanoto.modules.main.model.spring.SpringModule;

public class ArticleSetItem extends SpringModule {

    private static final long serialVersionUID = 8912937091169620966L;
    private String imageUrl;
	private String linkUrl;
	/**
	 * The type is an int while moduleId is a String. Each is set on its own, and nothing here
	 * keeps the two consistent.
	 */
	private int moduleType;
	private String moduleId;
	private String title;
	private String typeDescription;
	/**
	 * The period and date descriptions are stored as given, and nothing here parses or builds them
	 * from dates.
	 */
	private String periodDescription;
	private String dateDescription;
	
    public String getDateDescription() {
        return dateDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getPeriodDescription() {
        return periodDescription;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setDateDescription(String dateDescription) {
        this.dateDescription = dateDescription;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setPeriodDescription(String periodDescription) {
        this.periodDescription = periodDescription;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }
	
}
