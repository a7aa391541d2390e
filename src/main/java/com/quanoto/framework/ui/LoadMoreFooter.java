package com.quanoto.framework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanoto.R;

/**
 * The footer row of a paged list: empty while idle, a spinner while the next page loads, and a
 * closing line once the last page is shown.
 */
public class LoadMoreFooter extends FrameLayout {

    private final View content;
    private final ProgressBar progress;
    private final TextView label;

    /**
     * The style char is kept by callers for the old two-style footer; both styles draw the same row.
     */
    public LoadMoreFooter(Context context, char style) {
        super(context);
        content = LayoutInflater.from(context).inflate(R.layout.load_more_footer, this, false);
        addView(content);
        progress = (ProgressBar) content.findViewById(R.id.load_more_progress);
        label = (TextView) content.findViewById(R.id.load_more_label);
        reset();
    }

    /** A colour of 0 leaves the row transparent. */
    public void setColor(int color) {
        content.setBackgroundColor(color);
    }

    /** Idle: nothing shown, the row keeps no height. */
    public void reset() {
        content.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        label.setText("");
    }

    public void hide() {
        reset();
    }

    public void showNormal() {
        content.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        label.setText("");
    }

    public void showLoading() {
        content.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        label.setText(R.string.load_more_footer_loading);
    }

    public void hideLoading() {
        progress.setVisibility(View.GONE);
        content.setVisibility(View.GONE);
    }

    /** The last page is shown: the closing line without the spinner. */
    public void showEnd() {
        content.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        label.setText(R.string.load_more_footer_end);
    }

    public void showLoadEnd() {
        showEnd();
    }
}
