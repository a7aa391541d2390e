/*
 * A LinearLayout base for package list rows that keeps the creating Context and an operation
 * listener for subclasses. The shorter constructors chain to the three-argument one, passing a
 * null attribute set and a zero default style.
 */
package com.taobao.cainiao.logistic.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taobao.cainiao.logistic.listener.OnPackageListItemOperateListener;

public class BasePackageListItemView extends LinearLayout {

    protected OnPackageListItemOperateListener onPackageListItemOperateListener;
    protected Context mContext;

    public BasePackageListItemView(Context context) {
        this(context,null);
    }

    public BasePackageListItemView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BasePackageListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setOnPackageListItemOperateListener(OnPackageListItemOperateListener onPackageListItemOperateListener) {
        this.onPackageListItemOperateListener = onPackageListItemOperateListener;
    }

}
