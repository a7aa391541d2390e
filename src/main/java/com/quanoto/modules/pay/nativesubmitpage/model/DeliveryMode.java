package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * One entry of the delivery mode list (配送方式); carried as the server sends it.
 */
public class DeliveryMode implements Serializable {
    private static final long serialVersionUID = 1L;
}
