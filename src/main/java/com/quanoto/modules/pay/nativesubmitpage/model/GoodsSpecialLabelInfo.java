package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;

/**
 * Special label of an order goods row; carried as the server sends it.
 */
public class GoodsSpecialLabelInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
