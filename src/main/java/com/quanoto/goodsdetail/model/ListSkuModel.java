package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class ListSkuModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
