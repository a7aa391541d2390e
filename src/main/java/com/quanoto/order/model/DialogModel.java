/*
 * Title and description text of the dialog raised when a recharge is intercepted.
 */
package com.quanoto.order.model;

import java.io.Serializable;

//超过限额时防作弊弹窗
public class DialogModel implements Serializable {
    private static final long serialVersionUID = -6296126723061528409L;
    public String tipTitle;//标题
    public String tipDesc;//弹窗描述
}
