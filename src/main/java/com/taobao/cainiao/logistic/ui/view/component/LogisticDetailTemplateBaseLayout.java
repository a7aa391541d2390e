/*
 * Base class for template layouts. The constructor inflates the layout returned by getLayoutId
 * into this view and then calls initView. Both abstract methods run during the superclass
 * constructor, before any subclass field initialisers have run, so their implementations must not
 * depend on those fields.
 */
package com.taobao.cainiao.logistic.ui.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public abstract class LogisticDetailTemplateBaseLayout extends LinearLayout {
    protected Context mContext;

    public LogisticDetailTemplateBaseLayout(Context context) {
        this(context, null);
    }

    public LogisticDetailTemplateBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticDetailTemplateBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The subclass's getLayoutId is called here, during super construction, and must return a
        // valid layout resource.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView();
    }

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 获取模板导入layout layout_id
     */
    public abstract int getLayoutId();



}
