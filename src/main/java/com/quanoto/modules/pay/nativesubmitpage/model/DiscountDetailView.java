/*
 * Holds one discount detail row as a pair of display strings, the left text and the right text,
 * and nothing more.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

public class DiscountDetailView implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 优惠明细，左侧文本
     */
    private String leftTitle;

    /**
     * 优惠明细，右侧文本
     */
    private String rightTitle;

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    /**
     * Wraps each text in single quotes, so an unset value prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "DiscountDetailView{" +
                "leftTitle='" + leftTitle + '\'' +
                ", rightTitle='" + rightTitle + '\'' +
                '}';
    }

}
