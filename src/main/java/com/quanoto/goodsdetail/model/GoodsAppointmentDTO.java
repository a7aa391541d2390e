package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * Appointment (reserve before sale) state of a goods.
 */
public class GoodsAppointmentDTO implements Serializable {
    private static final long serialVersionUID = 4719928530175548603L;

    /** 1 when the goods is sold by appointment. */
    public int appointFlag;
    public String appointDesc;
    public String appointRuleUrl;
    /** 1 when the appointment has to pass the risk check. */
    public int forceRiskControl;
    /** Hint that the address page shows when the risk check asks for an address. */
    public String needAddressNotice;
    public long schemeId;
    /** When the appointment opens. */
    public long appointStartTime;
    public long buyStartTime;
    /** When the sale ends. */
    public long buyEndTime;
    /** How many people have made the appointment. */
    public int appointCount;
    /** When the appointment can no longer be made (same clock as buyStartTime). */
    public long appointEndTime;
    /** Stage of the appointment: 1 while it can be made (until appointEndTime), 2 once it is made and the sale waits for buyStartTime. */
    public int appointStatus;
}
