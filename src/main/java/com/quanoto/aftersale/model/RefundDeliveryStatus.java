/*
 * Serializable delivery-status option, each carrying its own list of reasons, shown as a
 * StatusSelectHolder row.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

import app.ui.corner.ListItem;

/**
 * 申请退货需要上传，快递标识
 */

public class RefundDeliveryStatus implements Serializable, ListItem {

    private static final long serialVersionUID = 6250843887011253256L;

    public String name;

    /** 申请原因 **/
    public List<RefundReasonInfo> reason;

    /**
     * Starts false; when true the row shows its selection arrow.
     */
    public boolean isSelected = false;

    public String desc;

    public int status;
}
