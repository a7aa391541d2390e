/*
 * Shows a title with a separate "more" area that reports its clicks to a MoreClickListener;
 * setData fills both.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;

public class VideoAbstractLayout extends FrameLayout {
    private FrameLayout mVideoDetailBottomMore;
    private TextView mVideoDetailBottomTitle;

    public interface MoreClickListener {
        void onMoreClick();
    }

    public VideoAbstractLayout(Context context) {
        super(context);
        init();
    }

    public VideoAbstractLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public VideoAbstractLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout and keeps the title text and the more area for setData to fill.
     */
    private void init() {
        inflate(getContext(), R.layout.a8r, this);
        this.mVideoDetailBottomTitle = (TextView) findViewById(R.id.email_register_notice);
        this.mVideoDetailBottomMore = (FrameLayout) findViewById(R.id.email_register_name);
    }

    /**
     * The title is set either way. A null listener leaves any listener from an earlier call on the
     * more area, so its clicks still reach the old callback.
     */
    public void setData(String title, final MoreClickListener moreClickListener) {
        this.mVideoDetailBottomTitle.setText(title);
        if (moreClickListener != null) {
            this.mVideoDetailBottomMore.setOnClickListener(view -> moreClickListener.onMoreClick());
        }
    }
}
