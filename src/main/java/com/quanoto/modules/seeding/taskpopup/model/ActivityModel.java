/*
 * Serializable pair of an image string and a link string, both public fields.
 */
package com.quanoto.modules.seeding.taskpopup.model;

import java.io.Serializable;

public class ActivityModel implements Serializable {
    private static final long serialVersionUID = -7918049633562145382L;
    public String image;
    public String link;
}
