/*
 * AmountModel subclass that adds only its own serialVersionUID, giving black-card amount rows a
 * type of their own.
 */
package com.quanoto.modules.order.model.detail;

import com.quanoto.modules.pay.model.AmountModel;

public class BlackCardAmountModel extends AmountModel {
    private static final long serialVersionUID = -1398553091380341358L;
}
