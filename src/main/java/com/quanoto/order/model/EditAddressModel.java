/*
 * Address edit state for an order: an int status, the change-address text and link, and a flag for
 * whether that text is shown.
 */
package com.quanoto.order.model;

import java.io.Serializable;

public class EditAddressModel implements Serializable {
    private static final long serialVersionUID = -1579521853505198216L;
    public int status;   //地址编辑状态
    public String changeAddressTips;  //地址编辑（修改地址）文案
    public String changeAddressUrl;   //地址编辑（修改地址）链接
    public boolean canChangeAddress;  // 是否显示修改地址文案

}
