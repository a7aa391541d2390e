package com.taobao.taopai.business.qianniu.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.taopai.business.R;

/**
 * The last row of an {@link IRecyclerView}: shows whether the next page is loading, failed or
 * whether there is no more; hidden while nothing is going on.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    private final TextView mText;
    private Status mStatus = Status.GONE;

    public LoadMoreFooterView(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mText.setPadding(padding, padding, padding, padding);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setStatus(Status.GONE);
    }

    public void setStatus(Status status) {
        mStatus = status;
        switch (status) {
            case LOADING:
                mText.setText(R.string.tp_load_more_loading);
                break;
            case ERROR:
                mText.setText(R.string.tp_load_more_error);
                break;
            case THE_END:
                mText.setText(R.string.tp_load_more_end);
                break;
            default:
                mText.setText(null);
                break;
        }
        mText.setVisibility(status == Status.GONE ? View.GONE : View.VISIBLE);
    }

    /** A next page may be asked for: nothing is loading and the end was not reached. */
    public boolean canLoadMore() {
        return mStatus == Status.GONE || mStatus == Status.ERROR;
    }
}
