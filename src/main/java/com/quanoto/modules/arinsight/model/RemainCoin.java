package com.quanoto.modules.arinsight.model;

import java.io.Serializable;

/**
 * The coins the user has left ("/api/arDolls/remainCoin").
 */
public class RemainCoin implements Serializable {
    private static final long serialVersionUID = 1L;

    public int remainCoinCount;
}
