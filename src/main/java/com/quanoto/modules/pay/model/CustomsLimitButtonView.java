/*
 * Two public fields, an int button status and a button name, used directly with no accessors.
 */
package com.quanoto.modules.pay.model;

import java.io.Serializable;

/**
 * 选取默认身份证按钮对象
 *
 */
public class CustomsLimitButtonView implements Serializable {
    private static final long serialVersionUID = -2013460539459604092L;
    public int buttonStatus;
    // 按钮名称
    public String buttonName;
}
