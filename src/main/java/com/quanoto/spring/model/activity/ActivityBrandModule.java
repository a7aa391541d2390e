/*
 * Brand tile inside an activity module, holding id, name, logo, icon, link and brand urls plus an
 * introduction text. A single field, subType (10 by default), backs getQuanotoType,
 * setQuanotoType, getSpringType and setSpringType alike, so writing through either setter changes
 * what both getters return.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.modules.main.model.spring.SpringSubModule;

import java.io.Serializable;

public class ActivityBrandModule extends SpringSubModule implements Serializable {

    private static final long serialVersionUID = -4604770080588380065L;
    private long id;
    private String name;
    private String logoUrl;
    private String iconUrl;
    private String linkUrl;
    private String introduce;
    /**
     * Shared by both type getter pairs; setting it to 37 through either setter, for example, makes
     * both getters report 37.
     */
    private int subType = 10;
    private String moduleItemId;
    private String brandUrl;

    /** The brand's own page url (opened when the tile has no link url). */
    public String getBrandUrl() {
        return brandUrl;
    }

    public void setBrandUrl(String brandUrl) {
        this.brandUrl = brandUrl;
    }

    /**
     * The goods strip types its tiles by getQuanotoType (10 a brand, 37 the check-all tile it appends): the same value as
     * getSpringType, as ActivityImageModule keeps it.
     */
    @Override
    public int getQuanotoType() {
        return subType;
    }

    @Override
    public void setQuanotoType(int quanotoType) {
        this.subType = quanotoType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        // A null introduction comes back as an empty string, so callers can use the text without a
        // null check.
        return introduce == null ? "" : introduce;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getModuleItemId() {
        return moduleItemId;
    }

    public String getName() {
        // Same rule as getIntroduce: a null name is returned as an empty string.
        return name == null ? "" : name;
    }

    /**
     * Returns the subType field rather than anything the base class keeps, matching
     * getQuanotoType.
     */
    @Override
    public int getSpringType() {
        return subType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setModuleItemId(String moduleItemId) {
        this.moduleItemId = moduleItemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setSpringType(int subType) {
        this.subType = subType;
    }

}
