package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class PostageIllustrate implements Serializable {
    private static final long serialVersionUID = 1L;
}
