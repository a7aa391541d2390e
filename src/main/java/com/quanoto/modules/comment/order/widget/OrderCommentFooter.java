/*
 * Footer for the order comment list that inflates its own layout and, when one child is tapped,
 * routes to the "myOrderPage" page with start_tab 3 and comment_tab 0. Calls to setVisibility are
 * passed to an inner container rather than applied to the footer itself.
 */
package com.quanoto.modules.comment.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;

/**
 * 订单评价页脚
 *
 */
public class OrderCommentFooter extends LinearLayout {
    /**
     * Inner view that receives every setVisibility call, so the footer can hide its content while
     * the footer view itself keeps its own visibility.
     */
    private View mContainer;

    static {
        ReportUtil.addClassCallTime(1612634927);
    }

    public OrderCommentFooter(Context context) {
        super(context);
        initView();
    }

    public OrderCommentFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderCommentFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public OrderCommentFooter(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Every constructor calls this; inflating with attach true adds the layout to this view, so
     * the findViewById calls below can find its children.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.a85, this, true);
        mContainer = findViewById(R.id.chz);
        findViewById(R.id.ci0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterBuilder request = Router.with(getContext()).page("myOrderPage");
                request.put("start_tab", 3);
                request.put("comment_tab", 0);
                request.start();
            }
        });
    }

    /**
     * Forwards only to mContainer; the LinearLayout's own visibility is not changed through this
     * method.
     */
    @Override
    public void setVisibility(int visibility) {
        mContainer.setVisibility(visibility);
    }
}
