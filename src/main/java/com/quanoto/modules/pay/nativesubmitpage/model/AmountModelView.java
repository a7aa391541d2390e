package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * One amount row of the order form (or of the vip discount list); carried as the server sends it.
 */
public class AmountModelView implements Serializable {
    private static final long serialVersionUID = 1L;
}
