/*
 * Serializable pair of a canAnswer flag and a toast text.
 */
package com.quanoto.modules.seeding.faq.model;

import java.io.Serializable;

public class CheckResult implements Serializable {

    private static final long serialVersionUID = -6227206351646872849L;
    public boolean canAnswer;
    public String toast;

}
