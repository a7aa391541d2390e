/*
 * Serializable choices for a refund or return request: the chosen delivery status and reason ids,
 * and the lists of statuses, description labels and reasons they are picked from.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款，退货
 */

public class RefundContent implements Serializable {

    private static final long serialVersionUID = -5940855618333461368L;

    public int applyDeliveryStatus;

    public List<RefundDeliveryStatus> deliveryStatus;

    public ArrayList<RefundDescLabel> descriptionLabels;

    public int applyReasonId;

    /** 申请原因列表 */
    public List<RefundReasonInfo> reason;
}
