/*
 * Serializable points summary holding a point count, a link URL and a new-flow flag, with plain
 * accessors. Before any setter runs, points reads 0, linkUrl null and existNewFlow false.
 */
package com.quanoto.modules.personalcenter.model;

import java.io.Serializable;

public class PersonalPointInfo implements Serializable{

    private static final long serialVersionUID = 3576369819526888404L;

    private boolean existNewFlow;
    private int points;
    private String linkUrl;

    public boolean getExistNewFlow() {
        return existNewFlow;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getPoints() {
        return points;
    }

    public void setExistNewFlow(boolean existNewFlow) {
        this.existNewFlow = existNewFlow;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPoints(int points) {
        this.points = points;
    }

}
