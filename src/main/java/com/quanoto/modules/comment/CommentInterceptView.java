/*
 * A dialog-style view that inflates its layout into itself. It sizes the content area and the top
 * image to 80% of the screen width. Clicks on the two buttons go to an optional
 * InterceptActionListener. setData fills the title, content and both button labels from a
 * CommentAlert. Every constructor ends in initView, so the views exist as soon as the object is
 * built. The image height is set in a posted task that keeps the drawable's aspect ratio.
 */
package com.quanoto.modules.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.comment.model.CommentAlert;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * 评价拦截弹框
 */
public final class CommentInterceptView extends LinearLayout {
    /**
     * Read at click time, so it can be set or replaced after construction; with null, clicks do
     * nothing.
     */
    private InterceptActionListener listener;

    static {
        ReportUtil.addClassCallTime(-965069969);
    }

    /**
     * 弹框响应事件监听器：用户点击弹框上按钮。
     */
    public interface InterceptActionListener {
        /**
         * 点击了弹框上的左侧button
         */
        void onNegativeClick();
        /**
         * 点击了弹框上的右侧button
         */
        void onPositiveClick();
    }

    public final InterceptActionListener getListener() {
        return this.listener;
    }

    public final void setListener(InterceptActionListener listener) {
        this.listener = listener;
    }

    public CommentInterceptView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    public CommentInterceptView(Context context, AttributeSet attributeSet) {
        // Both shorter constructors chain to the three-argument one, so initView runs exactly
        // once.
        this(context ,attributeSet, 0);
    }

    public CommentInterceptView(Context context) {
        this(context, null, 0);
    }

    private void initView() {
        // Inflating with this view as root makes the layout's views children, which the
        // findViewById calls below rely on.
        inflate(this.getContext(), R.layout.ank, this);
        Button commentInterceptViewNegButton = this.findViewById(R.id.ab2);
        commentInterceptViewNegButton.setOnClickListener((new OnClickListener() {
            public final void onClick(View it) {
                InterceptActionListener listener = getListener();
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        }));
        Button commentInterceptViewPosButton = this.findViewById(R.id.ab3);
        commentInterceptViewPosButton.setOnClickListener((new OnClickListener() {
            public final void onClick(View it) {
                InterceptActionListener listener = getListener();
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        }));
        // Captured once and reused by the posted task; e.g. a 1080 px screen gives widths of 864.
        final int sw = DensityUtils.getScreenWidth();
        RelativeLayout commentInterceptViewContentLayout = (RelativeLayout)findViewById(R.id.ab0);
        Intrinsics.checkNotNullExpressionValue(commentInterceptViewContentLayout, "commentInterceptViewContentLayout");
        ViewGroup.LayoutParams params = commentInterceptViewContentLayout.getLayoutParams();
        // Only the width changes, truncated to an int; the height declared in the layout is kept.
        params.width = (int)((float)sw * 0.8F);
        RelativeLayout contentLayout = (RelativeLayout)findViewById(R.id.ab0);
        if (contentLayout != null) {
            contentLayout.setLayoutParams(params);
        }

        ImageView commentInterceptViewImg = (ImageView)findViewById(R.id.ab1);
        // The resize is deferred through post, so it runs from the message queue after initView
        // returns.
        commentInterceptViewImg.post((new Runnable() {
            public final void run() {
                ImageView commentInterceptViewImg = (ImageView)findViewById(R.id.ab1);
                Intrinsics.checkNotNullExpressionValue(commentInterceptViewImg, "commentInterceptViewImg");
                ViewGroup.LayoutParams params = commentInterceptViewImg.getLayoutParams();
                Drawable bg = getResources().getDrawable(R.drawable.b1n);
                Intrinsics.checkNotNullExpressionValue(bg, "bg");
                // The ratio is height over width in double arithmetic. For example, a 1000 by 400
                // drawable gives 0.4, so an 864 px wide image becomes 345 px tall after
                // truncation.
                double ratio = 1.0 * bg.getIntrinsicHeight() / bg.getIntrinsicWidth();
                params.width = (int)((float)sw * 0.8F);
                params.height = (int)((double)params.width * ratio);
                ImageView commentInterceptViewImg2 = (ImageView)findViewById(R.id.ab1);
                Intrinsics.checkNotNullExpressionValue(commentInterceptViewImg2, "commentInterceptViewImg");
                commentInterceptViewImg2.setLayoutParams(params);
            }
        }));
    }

    /**
     * data must be non-null, since each getter is called on it directly. The views are looked up
     * again on every call.
     */
    public final void setData(CommentAlert data) {
        TextView commentInterceptViewTitle = (TextView)this.findViewById(R.id.ab4);
        Intrinsics.checkNotNullExpressionValue(commentInterceptViewTitle, "commentInterceptViewTitle");
        commentInterceptViewTitle.setText(data.getTitle());
        TextView commentInterceptViewContent = (TextView)this.findViewById(R.id.aaz);
        Intrinsics.checkNotNullExpressionValue(commentInterceptViewContent, "commentInterceptViewContent");
        commentInterceptViewContent.setText(data.getContent());
        Button commentInterceptViewNegButton = (Button)this.findViewById(R.id.ab2);
        Intrinsics.checkNotNullExpressionValue(commentInterceptViewNegButton, "commentInterceptViewNegButton");
        commentInterceptViewNegButton.setText(data.getLeftButtonContent());
        Button commentInterceptViewPosButton = (Button)this.findViewById(R.id.ab3);
        Intrinsics.checkNotNullExpressionValue(commentInterceptViewPosButton, "commentInterceptViewPosButton");
        commentInterceptViewPosButton.setText(data.getRightButtonContent());
    }

}
