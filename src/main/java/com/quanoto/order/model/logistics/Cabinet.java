/*
 * A serializable list item for a parcel locker entry: the address, a waybill number, and an
 * integer takeOut code.
 */
package com.quanoto.order.model.logistics;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Cabinet  implements ListItem, Serializable {
    private static final long serialVersionUID = -3905123139058102788L;
    //快递柜地址
    public String cabinetAddress;
    public String waybillNum;
    /**
     * An int that defaults to 0 when the server leaves it unset.
     */
    public int takeOut;

    static {
        ReportUtil.addClassCallTime(1394944582);
        ReportUtil.addClassCallTime(466277509);
    }
}
