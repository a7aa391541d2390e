/*
 * Horizontal, centered row of login icons, with one inflated item per drawable in RES_ID, each
 * tagged with its drawable id. setLastLoginTextVisible marks at most one item.
 * setOnEachClickListener forwards item clicks to one shared listener while blocking repeat taps on
 * the tapped item for three seconds.
 */
package com.quanoto.modules.account.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.res.R;
import lifecycle.LifecycleContext;
import task.RunnableTask;
import task.TaskExecutor;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ThirdPartyLoginView extends LinearLayout {

    /**
     * Order fixes the child indexes: index i given to setLastLoginTextVisible refers to the item
     * built from RES_ID[i].
     */
    private static final int[] RES_ID = new int[]{R.drawable.weixin_color, R.drawable.sina_color, R.drawable.qq_color, R.drawable.alipay_color};

    private OnClickListener mOnClickListener;

    static {
        ReportUtil.addClassCallTime(1928755459);
    }

    public ThirdPartyLoginView(Context context) {
        super(context);
        initView();
    }

    public ThirdPartyLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThirdPartyLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ThirdPartyLoginView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        View childView;
        for (int i = 0, len = RES_ID.length; i < len; ++i) {
            childView = inflate(getContext(), R.layout.widget_third_part_login_item, null);
            initInternalView(childView, RES_ID[i]);
            // All items share one layout and the same view ids, so this tag is what lets a shared
            // listener tell which icon was tapped.
            childView.setTag(RES_ID[i]);
            addView(childView);
        }
    }

    private void initInternalView(View childView, int drawableResId) {
        ((ImageView) childView.findViewById(R.id.widget_login_item_iv_icon)).setImageResource(drawableResId);
    }

    public void setLastLoginTextVisible(int index) {
        resetLastLoginText();
        // All markers are hidden first. An index below zero or past the last child leaves every
        // marker hidden, so -1 clears the mark.
        if (index >= 0 && index < getChildCount()) {
            getChildAt(index).findViewById(R.id.widget_login_item_tv_last_login).setVisibility(VISIBLE);
        }
    }

    private void resetLastLoginText() {
        int allCount = getChildCount();
        for (int i = 0; i < allCount; ++i) {
            getChildAt(i).findViewById(R.id.widget_login_item_tv_last_login).setVisibility(INVISIBLE);
        }
    }

    public void setOnEachClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        int allCount = getChildCount();
        for (int i = 0; i < allCount; ++i) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @AutoDataInstrumented
                @Override
                public void onClick(final View view) {
                    ClickTracker.trackClick(view);
                    // The listener is removed from the tapped item before delegating, so further
                    // taps on it do nothing until resetClickListener re-attaches it. Other items
                    // stay active.
                    view.setOnClickListener(null);
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(view);
                    }
                    // Runs even when mOnClickListener is null.
                    resetClickListener();
                }
            });
        }
    }

    private void resetClickListener() {
        // After 3000 ms, setOnEachClickListener runs again and puts fresh wrappers on every child,
        // including the tapped one. The task receives the context as a LifecycleContext when it is
        // one, otherwise null.
        TaskExecutor.getInstance().executeDelayed(new RunnableTask(new Runnable() {
            @Override
            public void run() {
                setOnEachClickListener(mOnClickListener);
            }
        }, (getContext() instanceof LifecycleContext) ? (LifecycleContext) getContext() : null), 3000);
    }

}
