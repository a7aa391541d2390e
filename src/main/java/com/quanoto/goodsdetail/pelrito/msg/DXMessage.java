/*
 * Serializable EventBus message: mWhat selects the event, mArg1/mObj carry data, hashCode
 * identifies the posting context.
 */
package com.quanoto.goodsdetail.pelrito.msg;

import java.io.Serializable;

public class DXMessage implements Serializable{
    private static final long serialVersionUID = -2910257457060834840L;
    public int mWhat;
    public int mArg1;
    public Object mObj;
    public boolean mArg2;
    public int hashCode;

}
