/*
 * Holds one barrage entry made of a head icon string and a message.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

public class BrandDetailBarrageModel implements Serializable {

    private static final long serialVersionUID = -8872653856743176989L;

    private String headIcon;

    private String message;

    public String getHeadIcon() {
        return headIcon;
    }

    public String getMessage() {
        // Returns an empty string when no message is set, so callers can use the text without a
        // null check; headIcon has no such fallback.
        return message == null ? "" : message;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
