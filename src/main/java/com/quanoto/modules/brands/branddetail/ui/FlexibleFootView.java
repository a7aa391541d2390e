/*
 * A centered footer that shows one child at a time. That child is either a text label with a small
 * drawable on its right, or a LoadFootView in its loading, all-loaded or no-network state. Each
 * state method first removes every child and then adds the one it needs, so the two never appear
 * together. Every constructor runs init, which builds both children and starts with the label
 * showing its default string.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.loading.LoadFootView;

import app.util.DensityUtils;

public class FlexibleFootView extends LinearLayout {

    private LoadFootView mLoadFootView;

    private TextView mFlexibleTextView;

    public FlexibleFootView(Context context) {
        super(context);
        init();

    }

    public FlexibleFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlexibleFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public FlexibleFootView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        setGravity(Gravity.CENTER);
        mLoadFootView = new LoadFootView(getContext());
        mFlexibleTextView = new TextView(getContext());
        // The label has a scaled height of 50 and a wrap-content width.
        mFlexibleTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.scaleInt(50)));
        mFlexibleTextView.setTextSize(12);
        mFlexibleTextView.setGravity(Gravity.CENTER);
        mFlexibleTextView.setTextColor(this.getResources().getColor(R.color.rb));
        mFlexibleTextView.setText(getContext().getText(R.string.bnc));
        Drawable drawable = getResources().getDrawable(R.drawable.ads);
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's own
        // bounds, here 7 by 4 scaled units.
        drawable.setBounds(0, 0, DensityUtils.scaleInt(7), DensityUtils.scaleInt(4));
        mFlexibleTextView.setCompoundDrawables(null, null, drawable, null);
        mFlexibleTextView.setCompoundDrawablePadding(DensityUtils.scaleInt(2));

        removeAllViews();
        addView(mFlexibleTextView);
    }

    public void loadAll() {
        removeAllViews();
        addView(mLoadFootView);
        mLoadFootView.loadAll();

    }

    public void loadMore() {
        removeAllViews();
        addView(mLoadFootView);

        mLoadFootView.loadMore();
    }

    public void noNetwork() {
        removeAllViews();
        addView(mLoadFootView);
        mLoadFootView.noNetwork();
    }

    /**
     * Replaces the label text; showFlexView restores the default string.
     */
    public void setFlexText(String text) {
        removeAllViews();
        addView(mFlexibleTextView);
        mFlexibleTextView.setText(text);
    }

    public void showFlexView() {
        removeAllViews();
        addView(mFlexibleTextView);
        mFlexibleTextView.setText(getContext().getText(R.string.bnc));
    }

    /**
     * Only forwards to LoadFootView and leaves the shown child as it is.
     */
    public void finish() {
        mLoadFootView.finish();
    }

    /**
     * With no child the footer shows nothing until a state method adds one.
     */
    public void hide() {
        removeAllViews();
    }
}
