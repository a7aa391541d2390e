/*
 * Serializable holder for one nullable failure status value, with no behavior of its own.
 */
package com.quanoto.order.model;

import java.io.Serializable;

/**
 * application failed
 */
public class OrderFailApply implements Serializable {

    private static final long serialVersionUID = 5435126217320933281L;

    /**
     * application failed status
     */
    public Integer applyStatus;

}
