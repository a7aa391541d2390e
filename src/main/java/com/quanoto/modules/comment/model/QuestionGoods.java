/*
 * Serializable goods summary for a question whose price getter prefers the supplied display string
 * and otherwise formats the numeric price.
 */
package com.quanoto.modules.comment.model;

import app.util.StringHelper;

import java.io.Serializable;

public class QuestionGoods implements Serializable {
    private static final long serialVersionUID = -1010216662097921089L;
    public float actualCurrentPrice;
    public String actualCurrentPriceString;
    public int actualStorageStatus;
    public int goodsId;
    public String imageUrl;
    public int isShow;
    public int onlineStatus;
    public String title;

    /**
     * If actualCurrentPriceString is empty by StringHelper's test, the float is formatted instead.
     * For example, a blank string and a price of 12.5 return formatFloatLocale(12.5).
     */
    public String getActualCurrentPriceString() {
        if (StringHelper.isEmptyChars(this.actualCurrentPriceString)) {
            return StringHelper.formatFloatLocale(this.actualCurrentPrice);
        }
        return this.actualCurrentPriceString;
    }
}
