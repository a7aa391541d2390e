/*
 * Describes one tab that shows an image: an image for the active state, another for the inactive
 * state, its text, a position label and a numeric position.
 */
package com.quanoto.spring.model.main;

import java.io.Serializable;

public class MainImageTabInfo implements Serializable {

	private static final long serialVersionUID = 4819454179940443231L;

	/**
	 * activeImg and inactiveImg are separate addresses, so drawing a tab in either state means
	 * choosing one getter or the other.
	 */
	private String activeImg;

    private String content;

    private String inactiveImg;

    private String locationDesc;

    /**
     * A plain int with no range check. Equal values are allowed, and any sorting of tabs by it is
     * left to the caller.
     */
    private int locationOrder;

    public String getActiveImg() {
        return this.activeImg;
    }

    public String getContent() {
        return this.content;
    }

    public String getInactiveImg() {
        return this.inactiveImg;
    }

    public String getLocationDesc() {
        return this.locationDesc;
    }

    public int getLocationOrder() {
        return this.locationOrder;
    }

    public void setActiveImg(String activeImg) {
        this.activeImg = activeImg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInactiveImg(String inactiveImg) {
        this.inactiveImg = inactiveImg;
    }

    public void setLocationDesc(String locationDesc) {
        this.locationDesc = locationDesc;
    }

    public void setLocationOrder(int locationOrder) {
        this.locationOrder = locationOrder;
    }

}
