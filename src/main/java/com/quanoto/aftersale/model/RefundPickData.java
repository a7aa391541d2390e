/*
 * Plain serializable holder with only public fields: pickup text fields, int status, ids, a token
 * and a list of RefundPickUpReason entries.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;
import java.util.List;

public class RefundPickData implements Serializable {
    private static final long serialVersionUID = 5470395048508895286L;
    public String cancelDesc;
    public String expectTime;
    public int isUnion;
    public List<RefundPickUpReason> reasonList;
    public int status;
    public int taskId;
    public String token;
}
