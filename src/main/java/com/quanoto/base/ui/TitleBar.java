/*
 * A title bar inflated from one layout, with a back area, a title text, an image view (mShare) and
 * a right-side text view (mSort). By default the back area finishes the hosting Activity when the
 * context is one, and setOnBackClickListener replaces that behaviour. setOnClickListener is
 * overridden to attach to the inner main view rather than to the bar itself, and setRightButton
 * shows mSort while hiding mShare.
 */
package com.quanoto.base.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;

/**
 * 标题Bar
 */

public class TitleBar extends RelativeLayout {

    private LinearLayout mBack;
    private TextView mTitle;
    private ImageView mShare;
    private TextView mSort;
    private View mMainView;

    public TitleBar(Context context) {
        super(context);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.k6, this);
        mBack = (LinearLayout) view.findViewById(R.id.baf);
        mTitle = (TextView) view.findViewById(R.id.bai);
        mShare = (ImageView) view.findViewById(R.id.bag);
        mSort = (TextView) view.findViewById(R.id.bah);
        mMainView = view.findViewById(R.id.bae);
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A context that is not an Activity, such as a wrapped one, leaves the click doing
                // nothing.
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }
        });
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    /**
     * Hides the right-side views as well as back, so setRightButton must be called again to show
     * mSort.
     */
    public void hideBack() {
        mBack.setVisibility(GONE);
        mShare.setVisibility(GONE);
        mSort.setVisibility(GONE);
    }

    /**
     * Replaces the default finish-on-click listener set in initView.
     */
    public void setOnBackClickListener(OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mMainView.setOnClickListener(l);
    }

    public void setRightButton(String text, OnClickListener listener) {
        mSort.setText(text);
        mSort.setVisibility(VISIBLE);
        mSort.setOnClickListener(listener);
        mShare.setVisibility(GONE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

}
