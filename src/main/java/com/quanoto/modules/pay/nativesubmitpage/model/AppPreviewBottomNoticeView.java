/*
 * Holds the tip text and an int type for the preview's bottom notice. The type starts at 0 and the
 * tip at null.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class AppPreviewBottomNoticeView implements Serializable{
    private static final long serialVersionUID = 1L;

    private String tip;
    /**
     * The explicit 0 matches the int default, so an untouched instance reports type 0.
     */
    private int type = 0;

    public String getTip() {
        return this.tip;
    }

    public int getType() {
        return this.type;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setType(int type) {
        this.type = type;
    }
}
