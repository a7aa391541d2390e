/*
 * Abstract list item whose subclasses decide their own validity through isVaild; mTime is
 * transient, so serialization drops it and it reads back as zero.
 */
package com.quanoto.modules.seeding.live.play.productlist.model;

import app.ui.corner.ListItem;
import java.io.Serializable;

public abstract class BaseModel implements ListItem, Serializable {
    public String scmInfo;
    public String utScm;

    protected transient long mTime;

    public void setTime(long time) {
        this.mTime = time;
    }

    public long getTime() {
        return this.mTime;
    }

    public abstract boolean isVaild();
}
