/*
 * Inflates a fixed layout into this frame and keeps a reference to its info text view; every
 * constructor funnels into the same init step.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;

public class BabyView extends FrameLayout {
    private TextView mInfo;

    public BabyView(final Context context) {
        super(context);
        init();
    }

    public BabyView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BabyView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Attaches the inflated layout directly to this frame, so the text view lookup on the next
     * line only succeeds after the inflate has run.
     */
    private void init() {
        inflate(getContext(), R.layout.baby_view_layout, this);
        mInfo = ((TextView) findViewById(R.id.search_first_baby_info));
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setData(String label, String refId, int appId, int categoryId, int sref) {
    }
}
