/*
 * Footer that shows one of two looks, a progress bar or a text label, and serves as the
 * ActivityUtils container that LoadFootView drives. Its two children are looked up in
 * onFinishInflate, so they exist only when it is inflated from XML. Every state method first makes
 * the footer visible, undoing a hide from LoadFootView. loadMore shows the progress, while
 * loadAll, cache and noNetwork show the label, and only cache and noNetwork set its text.
 */
package com.quanoto.base.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoto.R;

import v8.ActivityUtils;

/**
 * Quanoto Style Footer.
 */

public class QuanotoFooter extends LinearLayout
        implements ActivityUtils {

    private ProgressBar mProgressBar;
    private TextView mLoadLabel;

    public QuanotoFooter(Context context) {
        super(context);
    }

    public QuanotoFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuanotoFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuanotoFooter(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // A footer built in code never runs this, leaving both fields null and the state methods
        // throwing NullPointerException.
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mLoadLabel = (TextView) findViewById(R.id.load_label);
    }

    @Override
    public void cache() {
        this.setVisibility(View.VISIBLE);

        mLoadLabel.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mLoadLabel.setText((R.string.al));
    }

    @Override
    public void loadAll() {
        // The label text is not set here, so it shows whatever the layout or the last cache or
        // noNetwork call left.
        this.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mLoadLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadMore() {
        this.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mLoadLabel.setVisibility(View.GONE);
    }

    @Override
    public void noNetwork() {
        this.setVisibility(VISIBLE);
        mLoadLabel.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mLoadLabel.setText((R.string.qr));
    }
}
