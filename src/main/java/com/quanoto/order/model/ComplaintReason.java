/*
 * Pairs a complaint reason id with its text through private fields and accessors.
 */
package com.quanoto.order.model;

import java.io.Serializable;

public class ComplaintReason implements Serializable {

    private static final long serialVersionUID = -9000367810677469364L;
    /**
     * 投诉原因id
     */
    private  int reasonId;
    /**
     * 投诉原因
     */
    private String content;

    public String getContent() {
        return content;
    }

    /**
     * reasonId is an int, so a never-set value reads 0 and cannot be told apart from a real id of
     * 0.
     */
    public int getReasonId() {
        return reasonId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }
}
