/*
 * Abstract base for detail-page cards. The constructor inflates the layout returned by getLayoutId
 * into this LinearLayout, then calls initView.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 物流详情页 卡片内容区域基类
 *
 */

public abstract class LogisticDetailCardBaseLayout extends LinearLayout {

    protected Context mContext;

    public LogisticDetailCardBaseLayout(Context context) {
        this(context, null);
    }

    public LogisticDetailCardBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailCardBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        // Both abstract methods run inside this superclass constructor, before subclass field
        // initializers, so implementations cannot rely on their own fields being set yet.
        LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        initView();
    }

    public abstract void initView();

    public abstract int getLayoutId();
}
