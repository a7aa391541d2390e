/*
 * Holds a tip's title, its button text and the listener the button runs.
 */
package com.taobao.cainiao.logistic.ui.view.entity;

import android.view.View;

public class LogisticDetalCommonTipsEntity {

    public String title;

    public String buttonText;

    public View.OnClickListener buttonClickListener;
}
