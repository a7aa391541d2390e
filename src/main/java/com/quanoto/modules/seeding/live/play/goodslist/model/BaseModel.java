/*
 * Abstract base for list item models, holding two tracking strings and a validity check.
 */
package com.quanoto.modules.seeding.live.play.goodslist.model;

import app.ui.corner.ListItem;

import java.io.Serializable;

public abstract class BaseModel implements Serializable, ListItem {
    public String scmInfo;
    public String utScm;

    public abstract boolean isValid();
}
