package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class GoodsTag implements Serializable {
    private static final long serialVersionUID = 1L;
}
