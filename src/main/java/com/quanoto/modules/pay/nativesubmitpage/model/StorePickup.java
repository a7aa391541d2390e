package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * 门店自提信息 of the delivery choices; carried as the server sends it.
 */
public class StorePickup implements Serializable {
    private static final long serialVersionUID = 1L;
}
