/*
 * Serializable holder for a title's display text, its type and whether it is selected.
 */
package com.quanoto.modules.personalcenter.brandflow;

import java.io.Serializable;

public class BrandFeedTitleModel implements Serializable {

    private static final long serialVersionUID = -5604902703015446184L;
    public String showStr;
    public int type;
    public boolean selected;
}
