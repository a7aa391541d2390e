/*
 * Serializable description of a button, holding images for active and inactive states, text
 * content, and a location given both as a description and as an integer order. It has plain
 * getters and setters with no validation, and locationOrder is 0 until set.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ImgButtonItem implements Serializable {
    private static final long serialVersionUID = -4641379824254865827L;
    /**
     * This class only stores both images; choosing between activeImg and inactiveImg is left to
     * the caller.
     */
    private String activeImg;

    private String content;

    private String inactiveImg;

    private String locationDesc;

    private int locationOrder;

    static {
        ReportUtil.addClassCallTime(-916292725);
    }

    public String getActiveImg() {
        return this.activeImg;
    }

    public String getContent() {
        return content;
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
