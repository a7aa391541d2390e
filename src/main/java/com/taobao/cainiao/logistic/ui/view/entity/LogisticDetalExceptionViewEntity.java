/*
 * Holds exception tip text, a highlight flag and an optional click listener.
 */
package com.taobao.cainiao.logistic.ui.view.entity;

import android.view.View;

public class LogisticDetalExceptionViewEntity {
    public String showText;
    public View.OnClickListener clickListener;
    public boolean highLight;
}
