/*
 * Pairs a code value with the text shown for it.
 */
package com.taobao.cainiao.logistic.ui.view.entity;

public class ScrollerNumberPickerEntity {
    public String code;
    public String text;
}
