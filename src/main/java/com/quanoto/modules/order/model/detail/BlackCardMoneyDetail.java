/*
 * Serializable list item for a black-card savings block, with icon, illustration text, per-order
 * and total savings, a click URL and the BlackCardAmountModel rows.
 */
package com.quanoto.modules.order.model.detail;

import app.ui.corner.ListItem;
import java.io.Serializable;
import java.util.List;

public class BlackCardMoneyDetail implements ListItem, Serializable {
    private static final long serialVersionUID = -763997847253365286L;
    public String blackCardIcon;
    public String blackCardIllustrate;
    /**
     * Both savings values arrive as ready-made strings, so nothing here computes or formats them.
     */
    public String orderSaveSumStr;
    public String allSaveSumStr;
    public String clickUrl;
    public List<BlackCardAmountModel> amountModelViewList;
}
