/*
 * One pickup reason with an id, text and an int disable flag; highLight starts false on each new
 * instance.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;

public class RefundPickUpReason implements Serializable {
    private static final long serialVersionUID = 2237734690598543912L;
    public int disable;
    public boolean highLight = false;
    public int id;
    public String reason;
}
