/*
 * Serializable holder of a title, two integer type codes and a utScm string, with public fields
 * and no behaviour.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;

public class TimingSaleSubscribeView implements Serializable {
    private static final long serialVersionUID = 8383459559781304740L;

    public String title;
    public int type;
    public int timingSaleType;
    public String utScm;

}
