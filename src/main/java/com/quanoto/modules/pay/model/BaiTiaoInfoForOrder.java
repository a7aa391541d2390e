/*
 * Two public fields, an int count and a float rate, read and written directly with no accessors.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 付款页白条显示信息
 *
 */
public class BaiTiaoInfoForOrder implements Serializable {

    private static final long serialVersionUID = 1626561088044356423L;
    // 期数
    public int numbers;
    // 费率
    public float rate;
}
