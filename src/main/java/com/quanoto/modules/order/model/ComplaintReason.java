/*
 * Serializable pair of a numeric reason id and its text, reached only through getters and setters.
 * Before anything is set, the id reads 0 and the content null.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class ComplaintReason implements Serializable {
    private static final long serialVersionUID = -9000367810677469364L;
    private int reasonId;
    private String content;

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
