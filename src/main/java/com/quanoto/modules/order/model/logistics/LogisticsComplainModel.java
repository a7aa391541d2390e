/*
 * Adds a complainStatus and a waybill number to the inherited title and tip.
 */
package com.quanoto.modules.order.model.logistics;

public class LogisticsComplainModel extends LogisticsTitleModel {
    private static final long serialVersionUID = -862886077193748308L;
    public int complainStatus;
    public String waybillNum;
}
