/*
 * ListItem row that wraps a single image string.
 */
package com.quanoto.modules.message.model.shop;

import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.ListItem;

import java.io.Serializable;

public final class MsgCenterShopImgModel implements ListItem, Serializable {

    private String img;

    static {
        ReportUtil.addClassCallTime(1660334718);
        ReportUtil.addClassCallTime(466277509);
    }

    public final String getImg() {
        return img;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public MsgCenterShopImgModel(String img) {
        this.img = img;
    }

    /**
     * Delegates to the one-argument constructor with null, so img stays null until setImg is
     * called.
     */
    public MsgCenterShopImgModel() {
        this(null);
    }

}
