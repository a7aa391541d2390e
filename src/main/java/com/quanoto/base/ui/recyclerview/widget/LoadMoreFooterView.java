/*
 * Footer row shown at the end of a list while more items load. initViews inflates its content
 * once, either from a vertical layout with a progress view and text, or from a horizontal one with
 * only a progress view, so mTvContent is null when horizontal. show switches between the loading
 * spinner and, in vertical form only, the no-more text. hide collapses everything to GONE.
 */
package com.quanoto.base.ui.recyclerview.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.log.KLog;

public class LoadMoreFooterView extends FrameLayout {

    public static final int LOAD_MORE = 0;
    public static final int NO_MORE = 1;

    /**
     * Must be set before initViews runs. Only the constructor taking an orientation changes it, so
     * every other constructor builds the vertical form.
     */
    private int mOrientation = LinearLayoutCompat.VERTICAL;
    private View mLlContainer;
    private TextView mTvContent;
    private View mProgressView;

    public LoadMoreFooterView(Context context) {
        super(context);
        initViews(context);
    }

    public LoadMoreFooterView(Context context, int orientation) {
        super(context);
        mOrientation = orientation;
        initViews(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public void hide() {
        // GONE on the footer itself frees the space it held in the list.
        setVisibility(View.GONE);
        mLlContainer.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        if (mTvContent != null) {
            mTvContent.setVisibility(View.GONE);
        }
    }

    public void initViews(Context context) {
        View view;
        FrameLayout.LayoutParams layoutParams;
        if (mOrientation == LinearLayoutCompat.HORIZONTAL) {
            // With a root given, inflate attaches to this view and returns it, so view is the
            // footer itself and the params below size the footer within its parent.
            view = LayoutInflater.from(context).inflate(R.layout.view_horizontal_load_more_footer, this);
            mLlContainer = findViewById(R.id.ll_container);
            layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.view_load_more_footer, this);
            mLlContainer = findViewById(R.id.ll_container);
            layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTvContent = (TextView)view.findViewById(R.id.tv_content);
        }
        view.setLayoutParams(layoutParams);
        mProgressView = view.findViewById(R.id.progress_view);
    }

    public void show(int state) {
        // The footer and container are made visible first, so show after hide restores them; an
        // unknown state changes nothing further.
        setVisibility(View.VISIBLE);
        mLlContainer.setVisibility(View.VISIBLE);
        switch (state) {
            case LOAD_MORE:
                mProgressView.setVisibility(View.VISIBLE);
                if (mTvContent != null) {
                    mTvContent.setVisibility(View.GONE);
                }
                break;

            case NO_MORE:
                if (mOrientation == LinearLayoutCompat.HORIZONTAL) {
                    // Horizontal footers have no text, so NO_MORE only logs and leaves the
                    // progress view as it was.
                    KLog.error("Base", "LoadMoreFooterView", "Vertical load more view do not support show no more data.");
                    return;
                }
                mProgressView.setVisibility(View.GONE);
                if (mTvContent != null) {
                    mTvContent.setVisibility(View.VISIBLE);
                }
                break;

            default:
        }
    }

}
