/*
 * Serializable tip with a title and a description; no logic.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class DialogModel implements Serializable {
    private static final long serialVersionUID = -6296126723061528409L;

    public String tipTitle;
    public String tipDesc;
}
