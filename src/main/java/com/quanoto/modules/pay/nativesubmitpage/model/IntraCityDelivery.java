package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * 同城配信息 of the delivery choices; carried as the server sends it.
 */
public class IntraCityDelivery implements Serializable {
    private static final long serialVersionUID = 1L;
}
