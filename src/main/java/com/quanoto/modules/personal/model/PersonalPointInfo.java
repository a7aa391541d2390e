/*
 * Holds a user's point total, a link URL and a new-flow flag as plain fields. It also declares
 * three string keys that this class itself never reads or writes.
 */
package com.quanoto.modules.personal.model;

import java.io.Serializable;

public class PersonalPointInfo implements Serializable {

    private static final long serialVersionUID = 3576369819526888404L;

    public static final String QUANOTO_BEANS_URL = "personal_point_url";

    /**
     * Both red-dot keys end with an underscore, unlike QUANOTO_BEANS_URL. Nothing in this class
     * appends anything to them.
     */
    public static final String EXIST_RED_DOT = "personal_point_red_dot_";

    public static final String EXIST_RED_DOT_CERTIFICATION = "personal_point_red_dot_certification_";

    private int points;
    private String linkUrl;
    /**
     * Its getter is getExistNewFlow, not isExistNewFlow, so code that looks for boolean properties
     * by the "is" prefix will not find it.
     */
    private boolean existNewFlow;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean getExistNewFlow() {
        return existNewFlow;
    }

    public void setExistNewFlow(boolean existNewFlow) {
        this.existNewFlow = existNewFlow;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
