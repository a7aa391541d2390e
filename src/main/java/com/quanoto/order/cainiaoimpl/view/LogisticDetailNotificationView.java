/*
 * Shows a notification bar on the logistics detail page by inflating its layout into itself. It
 * has two actions: a "go" text that opens the push-permission settings for the given activity, and
 * a close image that asks the hosting activity to remove its expand-component list item. The
 * activity is passed apart from the context because both click handlers need it. Without an
 * activity the view hides itself and inflates nothing.
 */
package com.quanoto.order.cainiaoimpl.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.ui.adapter.LogisticDetailRecycleAdapter;
import com.taobao.cainiao.logistic.ui.view.LogisticDetailActivity;
import com.taobao.cainiao.logistic.util.PermissionUtil;

/**
 * 物流详情页，“通知”的展示view
 */

public class LogisticDetailNotificationView extends LinearLayout {
    /**
     * Used by both click handlers. The close handler casts it to LogisticDetailActivity, so it
     * must be that type when close is tapped.
     */
    private Activity mActivity;

    private TextView mGoTv;

    private View mCloseImage;

    public LogisticDetailNotificationView(Activity activity, Context context) {
        this(activity, context, null);
    }

    public LogisticDetailNotificationView(Activity activity, Context context, AttributeSet attrs) {
        this(activity, context, attrs, 0);
    }

    public LogisticDetailNotificationView(Activity activity, Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initView, which reads it to decide whether to build the view at all.
        mActivity = activity;
        initView();
    }

    private void initView() {
        // With no activity the layout is never inflated, so mGoTv and mCloseImage stay null and
        // the view is GONE.
        if (mActivity == null) {
            setVisibility(View.GONE);
            return;
        }
        // Passing this as the root attaches the inflated layout's children directly to this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_logistic_detail_notification_view, this);
        mGoTv = (TextView) findViewById(R.id.go_tv);
        mGoTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.jumpToSetPushPermission(mActivity);
            }
        });
        mCloseImage = findViewById(R.id.close_image);
        // Removes the EXPAND_COMPONENT item through the activity rather than hiding this view
        // itself.
        mCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LogisticDetailActivity)mActivity).deleteLogisticDetailItem(LogisticDetailRecycleAdapter.LogisticListItemType.EXPAND_COMPONENT);
            }
        });
    }
}
