/*
 * Serializable holder of four public int fields named after order states, each set directly and 0
 * until assigned.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class StatusStatic implements Serializable {

    private static final long serialVersionUID = -8586047677754350222L;

    public int statusUnpaid;

    public int statusPaid;

    public int statusSend;

    /*表示待评价*/
    public int waitCommentItem;

}
