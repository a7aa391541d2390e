/*
 * Plain serializable holder for one shipment record: the logistics company's name, id, logo and
 * phone, the waybill number and a complaint status. It is marked ListItem. BillList and
 * WayBillInfo each nest one of these.
 */
package com.quanoto.modules.order.model.logistics;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class Bill implements ListItem, Serializable {
    /**
     * Named values for complaintStatus. The setter accepts any int, and a fresh instance holds 0,
     * which matches neither.
     */
    public static final int CAN_COMPLAINT = 1;
    public static final int COMPLAINT_ING = 2;
    /**
     * Changing this value makes previously serialized Bill data fail to deserialize.
     */
    private static final long serialVersionUID = -5128102363738338677L;
    private int complaintStatus;
    private String logisticsCompanyName;
    private int logisticsId;
    private String logisticsLogo;
    private String logisticsPhone;
    private String waybillNum;

    public int getComplaintStatus() {
        return this.complaintStatus;
    }

    public String getLogisticsCompanyName() {
        return this.logisticsCompanyName;
    }

    public int getLogisticsId() {
        return this.logisticsId;
    }

    public String getLogisticsLogo() {
        return this.logisticsLogo;
    }

    public String getLogisticsPhone() {
        return this.logisticsPhone;
    }

    public String getWaybillNum() {
        return this.waybillNum;
    }

    public void setComplaintStatus(int complaintStatus) {
        this.complaintStatus = complaintStatus;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }

    public void setLogisticsId(int logisticsId) {
        this.logisticsId = logisticsId;
    }

    public void setLogisticsLogo(String logisticsLogo) {
        this.logisticsLogo = logisticsLogo;
    }

    public void setLogisticsPhone(String logisticsPhone) {
        this.logisticsPhone = logisticsPhone;
    }

    public void setWaybillNum(String waybillNum) {
        this.waybillNum = waybillNum;
    }
}
