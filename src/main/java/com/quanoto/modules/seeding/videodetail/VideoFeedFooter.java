/*
 * Refresh-layout footer that shows a fixed end-of-list message only while setNoMoreData is true
 * and shows nothing otherwise.
 */
package com.quanoto.modules.seeding.videodetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanoto.R;
import com.bradelor.refresh.internal.InternalAbstract;

import app.util.DensityUtils;

import com.bradelor.refresh.api.RefreshFooter;

public class VideoFeedFooter extends InternalAbstract implements RefreshFooter {

    private TextView mTextView;

    public VideoFeedFooter(Context context) {
        this(context, null);
    }

    public VideoFeedFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFeedFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the footer layout into this view, pads the text 30 dp above and below, and starts
     * it hidden (GONE), so the message takes no space until no more data is reported.
     */
    private void init() {
        inflate(getContext(), R.layout.video_detail_feed_footer, this);
        mTextView = (TextView) findViewById(R.id.bao);
        mTextView.setPadding(0, DensityUtils.dpToPx(30.0F), 0, DensityUtils.dpToPx(30.0F));
        mTextView.setText("已经到底啦");
        mTextView.setVisibility(GONE);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The text is shown for true and hidden again for false, and the method always
        // returns false.
        if (noMoreData) {
            mTextView.setVisibility(VISIBLE);
        } else {
            mTextView.setVisibility(GONE);
        }
        return false;
    }
}
