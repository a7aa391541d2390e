/*
 * Serializable pair of refund tip texts, detailed and simple, for self-arranged logistics.
 */
package com.quanoto.modules.order.model.detail;

import java.io.Serializable;

public class SelfLogisticsModel implements Serializable {

    private static final long serialVersionUID = 6877151374773571087L;
    public String refundDetailTip;
    public String refundSimpleTip;
}
